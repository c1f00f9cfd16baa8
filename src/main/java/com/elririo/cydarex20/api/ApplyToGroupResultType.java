/*
 * Decode type for applyToGroup: a Result whose data is an Integer.
 */
package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.common.Result;

final class ApplyToGroupResultType extends TypeReference<Result<Integer>> {
}
