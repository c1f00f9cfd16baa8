/*
 * Void-payload Result type token that TribeService.checkInTribe hands to postAsync.
 */
package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.common.Result;

final class CheckInResultType extends TypeReference<Result<Void>> {
    /* empty */
}
