/*
 * Fastjson type token for Result<Void>, used for updateUserProfile replies.
 */
package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.common.Result;

final class UpdateProfileResultRef extends TypeReference<Result<Void>>
{
}
