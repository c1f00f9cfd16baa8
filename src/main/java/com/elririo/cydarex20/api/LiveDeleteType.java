package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.common.Result;

// 删除直播
final class LiveDeleteType extends TypeReference<Result<Void>> {
}
