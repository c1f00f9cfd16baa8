package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.common.Result;

// 分享直播
final class LiveShareType extends TypeReference<Result<Void>> {
}
