/*
 * Fastjson type token for a Result that carries no data, typed Void.
 */
package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.common.Result;

final class ActivityVoteResultType extends TypeReference<Result<Void>> {
}
