package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.common.Result;

// 判断直播是否结束
final class LiveIsStoppedType extends TypeReference<Result<Integer>> {
}
