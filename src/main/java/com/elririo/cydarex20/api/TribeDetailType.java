package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.thread.TribeDetail;

/**
 * The detail payload is TribeDetail, which is distinct from the TribeInfo returned by
 * getTribeInfo.
 */
final class TribeDetailType extends TypeReference<Result<TribeDetail>> {
    /* empty */
}
