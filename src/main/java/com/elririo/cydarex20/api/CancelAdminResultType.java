/*
 * Void-payload Result type token that TribeService.cancelAdmin hands to postAsync.
 */
package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.common.Result;

final class CancelAdminResultType extends TypeReference<Result<Void>> {
    /* empty */
}
