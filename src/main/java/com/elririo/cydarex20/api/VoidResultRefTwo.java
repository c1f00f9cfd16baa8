/*
 * Fastjson type reference for a Result whose payload type is Void.
 */
package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.common.Result;

final class VoidResultRefTwo extends TypeReference<Result<Void>> {
}
