/*
 * Void-payload Result type token that TribeService.incrStar hands to postAsync.
 */
package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.common.Result;

final class IncrStarResultType extends TypeReference<Result<Void>> {
    /* empty */
}
