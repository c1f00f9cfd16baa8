package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.activity.ActivityGyt;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;

// 我们去看电影
final class WeSeeAMovieType extends TypeReference<Result<Page<ActivityGyt>>> {
}
