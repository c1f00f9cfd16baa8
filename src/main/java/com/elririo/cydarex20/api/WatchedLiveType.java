package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.activity.LiveDetail;
import com.elririo.cydarex20.bean.common.Result;

import java.util.List;

// 观看过的直播
final class WatchedLiveType extends TypeReference<Result<List<LiveDetail>>> {
}
