package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.message.AdResponse;

/**
 * Reply of an ad request.
 */
final class AdResponseResultRef extends TypeReference<Result<AdResponse>> {
}
