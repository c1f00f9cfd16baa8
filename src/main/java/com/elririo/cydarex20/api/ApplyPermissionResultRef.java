/*
 * Fastjson type token for Result<String>, used to parse applyPermission replies.
 */
package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.common.Result;

final class ApplyPermissionResultRef extends TypeReference<Result<String>>
{
}
