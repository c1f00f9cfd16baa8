/*
 * Fastjson type token for Result<KeepALiveResponse>; keepAlive parses its successful body with it.
 */
package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.common.KeepALiveResponse;
import com.elririo.cydarex20.bean.common.Result;

final class KeepAliveResultRef extends TypeReference<Result<KeepALiveResponse>>{

}
