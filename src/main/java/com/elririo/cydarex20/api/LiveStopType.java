package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.common.Result;

// 结束直播
final class LiveStopType extends TypeReference<Result<Void>> {
}
