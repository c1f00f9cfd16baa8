package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.common.Result;

// 屏蔽评论
final class LiveCommentBanType extends TypeReference<Result<Void>> {
}
