package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.common.Result;

// 转发直播
final class LiveReshareType extends TypeReference<Result<Void>> {
}
