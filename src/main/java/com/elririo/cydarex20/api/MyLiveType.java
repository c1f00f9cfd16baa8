package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.activity.LiveDetail;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;

// 我的直播
final class MyLiveType extends TypeReference<Result<Page<LiveDetail>>> {
}
