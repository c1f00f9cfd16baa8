/*
 * Fastjson type token for Result<List<MapUser>>, the unpaged reply type of findNearUsers.
 */
package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.user.MapUser;

import java.util.List;

final class NearUsersResultRef extends TypeReference<Result<List<MapUser>>> {
}
