package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.live.RrbGetResponse;

// 查询对比列表
final class LiveRrbListType extends TypeReference<Result<Page<RrbGetResponse>>> {
}
