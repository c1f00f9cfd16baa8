/*
 * Fastjson type token that loadUserFollowsOrFans uses for both follows and fans, as a Page of
 * User.
 */
package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.user.User;

final class UserListType extends TypeReference<Result<Page<User>>> {
}
