/*
 * Type token for Result<TribeTopResp>; getTribeMaterial decodes its reply through it.
 */
package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.thread.TribeTopResp;

final class TribeTopType extends TypeReference<Result<TribeTopResp>> {
    /* empty */
}
