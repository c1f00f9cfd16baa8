/*
 * Subclassing TypeReference preserves Result<Void> past erasure for fastjson parsing.
 */
package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.common.Result;

final class ActivitySetVoteResultType extends TypeReference<Result<Void>> {
}
