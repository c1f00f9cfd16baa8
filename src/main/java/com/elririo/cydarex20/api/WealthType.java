package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.common.Result;

// 获取钱包信息
final class WealthType extends TypeReference<Result<Integer>> {
}
