/*
 * Fastjson type token for a Result carrying no payload.
 */
package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.common.Result;

final class VoidResultRef extends TypeReference<Result<Void>> {

}
