/*
 * Decode type for listGroupLives: a Result holding one Page of LiveInfo items.
 */
package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.live.LiveInfo;

final class GroupLivesPageResultType extends TypeReference<Result<Page<LiveInfo>>> {
}
