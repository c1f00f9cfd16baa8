/*
 * Void-payload Result type token that TribeService.joinTribe hands to postAsync.
 */
package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.common.Result;

final class JoinTribeResultType extends TypeReference<Result<Void>> {
}
