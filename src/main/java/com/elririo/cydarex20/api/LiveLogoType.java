package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.user.UserEnabledLogo;

// 直播界面背景logo
final class LiveLogoType extends TypeReference<Result<UserEnabledLogo>> {
}
