package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.thread.TribeNewsResponse;

/**
 * Each page item is a TribeNewsResponse rather than a Thread, although the path is under thread.
 */
final class TribeNewsPageType extends TypeReference<Result<Page<TribeNewsResponse>>> {
    /* empty */
}
