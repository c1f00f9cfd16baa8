package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.live.LiveInfo;

// 直播后查询
final class LiveAfterType extends TypeReference<Result<LiveInfo>> {
}
