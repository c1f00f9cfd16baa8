package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.live.LiveUserlist;

// 查询观看用户
final class LiveUserListType extends TypeReference<Result<LiveUserlist>> {
}
