package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.common.Result;

// 离开直播
final class LiveUserLeaveType extends TypeReference<Result<Void>> {
}
