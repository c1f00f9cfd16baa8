package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.user.SimpleUser;

import java.util.List;

// 查询访问列表
final class LiveVisitorListType extends TypeReference<Result<List<SimpleUser>>> {
}
