package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.dating.Dating;

// 申请的活动
final class MyDatingApplyType extends TypeReference<Result<Page<Dating>>> {
}
