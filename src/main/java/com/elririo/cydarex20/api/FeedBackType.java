package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.common.Result;

// 意见反馈
final class FeedBackType extends TypeReference<Result<Void>> {
}
