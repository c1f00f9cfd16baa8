package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.common.Result;

// 开始直播
final class LiveStartType extends TypeReference<Result<Void>> {
}
