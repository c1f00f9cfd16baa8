package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.common.Result;

// 观看直播
final class LiveUserAddType extends TypeReference<Result<Void>> {
}
