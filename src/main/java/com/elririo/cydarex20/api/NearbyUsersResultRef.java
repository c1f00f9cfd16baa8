/*
 * Fastjson type token for Result<SimplePage<MapUser>>, the paged reply type of findNearbyUsers.
 */
package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.common.SimplePage;
import com.elririo.cydarex20.bean.user.MapUser;

final class NearbyUsersResultRef extends TypeReference<Result<SimplePage<MapUser>>> {
}
