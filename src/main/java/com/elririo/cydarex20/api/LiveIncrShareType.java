package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.common.Result;

// 增加分享次数
final class LiveIncrShareType extends TypeReference<Result<Void>> {
}
