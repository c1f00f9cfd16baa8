package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.user.DetailUser;

/**
 * Another user's info, as the callers of MineApi.loadOtherInfo read it on MineService.EVT_OTHER_INFO.
 */
final class DetailUserInfoType extends TypeReference<Result<DetailUser>> {
}
