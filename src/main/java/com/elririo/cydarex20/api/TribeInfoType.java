package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.thread.TribeInfo;

/**
 * Subclassing keeps Result<TribeInfo> recoverable at runtime despite generic erasure.
 */
final class TribeInfoType extends TypeReference<Result<TribeInfo>> {
    /* empty */
}
