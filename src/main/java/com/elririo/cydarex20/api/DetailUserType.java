package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.user.DetailUser;

/**
 * Named subclass so fastjson keeps Result<DetailUser> at runtime.
 */
final class DetailUserType extends TypeReference<Result<DetailUser>> {
}
