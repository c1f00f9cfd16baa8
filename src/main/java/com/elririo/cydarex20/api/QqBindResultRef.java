/*
 * Fastjson type token for Result<LoginResponse5>, the same reply type as login, used by qqBind.
 */
package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.user.LoginResponse5;

final class QqBindResultRef extends TypeReference<Result<LoginResponse5>>
{
}
