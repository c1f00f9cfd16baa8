package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.live.LiveInfo;

// 直播信息
final class LiveInfoType extends TypeReference<Result<LiveInfo>> {
}
