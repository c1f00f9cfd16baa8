/*
 * Type token for Result<Void>, whose payload type parameter is Void so only the Result itself
 * matters.
 */
package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.common.Result;

final class SecondVoidResultType extends TypeReference<Result<Void>> {
    /* empty */
}
