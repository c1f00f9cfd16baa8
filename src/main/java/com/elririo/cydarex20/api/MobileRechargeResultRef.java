/*
 * Type token for a Result whose payload is a plain String.
 */
package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.common.Result;

final class MobileRechargeResultRef extends TypeReference<Result<String>> {
}
