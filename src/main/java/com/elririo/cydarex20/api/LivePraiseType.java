package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.common.Result;

// 点赞
final class LivePraiseType extends TypeReference<Result<Void>> {
}
