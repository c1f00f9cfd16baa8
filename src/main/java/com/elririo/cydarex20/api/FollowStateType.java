/*
 * Fastjson type token for a Result wrapping an Integer follow state.
 */
package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.common.Result;

final class FollowStateType extends TypeReference<Result<Integer>> {
}
