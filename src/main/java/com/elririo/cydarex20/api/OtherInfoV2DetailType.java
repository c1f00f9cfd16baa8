package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.user.UserWorks;

// 查看他人信息
final class OtherInfoV2DetailType extends TypeReference<Result<UserWorks>> {
}
