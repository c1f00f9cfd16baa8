package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.live.LiveInfo;

// 创建直播
final class LiveCreateType extends TypeReference<Result<LiveInfo>> {
}
