/*
 * Captures Result<Page<LiveInfo>> so plaza list items deserialize as LiveInfo objects.
 */
package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.live.LiveInfo;

final class PlazaLiveListResultRef extends TypeReference<Result<Page<LiveInfo>>> {
}
