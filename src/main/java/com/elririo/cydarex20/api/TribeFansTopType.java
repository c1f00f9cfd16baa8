package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.thread.TribeFansTopResponse;

/**
 * The response is one TribeFansTopResponse object rather than a Page, even though page is sent.
 */
final class TribeFansTopType extends TypeReference<Result<TribeFansTopResponse>> {
    /* empty */
}
