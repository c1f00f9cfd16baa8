/*
 * Fastjson type token for Result<Void>, used for updateUser replies.
 */
package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.common.Result;

final class UpdateUserResultRef extends TypeReference<Result<Void>>
{
}
