/*
 * Decode type for getGroup, whatever event is named: a Result wrapping a Group.
 */
package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.social.Group;

final class GetGroupResultType extends TypeReference<Result<Group>> {
}
