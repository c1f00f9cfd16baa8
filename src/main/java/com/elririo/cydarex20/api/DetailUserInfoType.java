package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.user.OtherInfoUser;

/**
 * Another user's info, as the receivers of MineService.EVT_OTHER_INFO read it.
 */
final class DetailUserInfoType extends TypeReference<Result<OtherInfoUser>> {
}
