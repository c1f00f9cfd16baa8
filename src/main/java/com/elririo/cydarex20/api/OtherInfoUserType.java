package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.user.OtherInfoUser;

/**
 * Named subclass so fastjson keeps Result<OtherInfoUser> at runtime.
 */
final class OtherInfoUserType extends TypeReference<Result<OtherInfoUser>> {
}
