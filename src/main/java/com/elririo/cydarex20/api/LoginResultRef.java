/*
 * Fastjson type token for Result<LoginResponse5>, the reply type that login expects.
 */
package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.user.LoginResponse5;

final class LoginResultRef extends TypeReference<Result<LoginResponse5>>{
}
