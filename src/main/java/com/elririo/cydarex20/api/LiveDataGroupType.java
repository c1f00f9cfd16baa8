package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.live.LiveDataGroup;

// 查询直播数据
final class LiveDataGroupType extends TypeReference<Result<LiveDataGroup>> {
}
