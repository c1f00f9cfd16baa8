package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.user.User;

/**
 * Named subclass so fastjson keeps Result<Page<User>> at runtime.
 */
final class UserPageType extends TypeReference<Result<Page<User>>> {
}
