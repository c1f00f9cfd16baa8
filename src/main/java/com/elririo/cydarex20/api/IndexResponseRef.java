package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.activity.IndexResponse;
import com.elririo.cydarex20.bean.common.Result;

/**
 * Fastjson token for the activity index: banners and activity groups.
 */
final class IndexResponseRef extends TypeReference<Result<IndexResponse>> {
}
