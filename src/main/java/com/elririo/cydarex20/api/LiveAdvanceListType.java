package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.live.YugaoGetResponse;

import java.util.List;

/**
 * Captures Result<List<YugaoGetResponse>> (the live trailers).
 */
final class LiveAdvanceListType extends TypeReference<Result<List<YugaoGetResponse>>> {
}
