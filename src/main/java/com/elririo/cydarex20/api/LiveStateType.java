package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.common.Result;

// 查询直播状态
final class LiveStateType extends TypeReference<Result<Integer>> {
}
