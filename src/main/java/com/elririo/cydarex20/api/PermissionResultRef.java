/*
 * Fastjson type token for Result<UserPermApply>, the reply type of getPermission.
 */
package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.user.UserPermApply;

final class PermissionResultRef extends TypeReference<Result<UserPermApply>>
{
}
