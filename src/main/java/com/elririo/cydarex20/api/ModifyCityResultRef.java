/*
 * Fastjson type token for Result<Void>, used for modifyCity replies.
 */
package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.common.Result;

final class ModifyCityResultRef extends TypeReference<Result<Void>>{

}
