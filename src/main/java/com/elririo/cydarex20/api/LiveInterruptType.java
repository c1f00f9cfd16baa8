package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.common.Result;

// 中断直播
final class LiveInterruptType extends TypeReference<Result<Void>> {
}
