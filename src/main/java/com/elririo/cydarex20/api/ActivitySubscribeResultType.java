package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.common.Result;

/**
 * Reply of an apply, buy or subscribe: the result code only.
 */
final class ActivitySubscribeResultType extends TypeReference<Result<Void>> {
}
