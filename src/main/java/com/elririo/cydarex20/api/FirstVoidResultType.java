/*
 * Type token for Result<Void>, a response whose payload type parameter is Void.
 */
package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.common.Result;

final class FirstVoidResultType extends TypeReference<Result<Void>> {
    /* empty */
}
