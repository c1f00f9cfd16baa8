package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.message.NoReadMessageNum;

/**
 * Reply of the unread count request.
 */
final class NoReadNumResultRef extends TypeReference<Result<NoReadMessageNum>> {
}
