/*
 * Type token that lets fastjson decode a Result whose payload is Void.
 */
package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.common.Result;

final class ActivityApplyResultType extends TypeReference<Result<Void>> {
}
