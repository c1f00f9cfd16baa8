/*
 * Fastjson type reference for a Result whose payload is a LoginResponse5.
 */
package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.user.LoginResponse5;

final class LoginResultRef2 extends TypeReference<Result<LoginResponse5>> {
}
