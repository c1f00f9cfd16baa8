/*
 * Decode type for getGroupWithMembers: a Result wrapping a single Group.
 */
package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.social.Group;

final class GroupWithMembersResultType extends TypeReference<Result<Group>> {
}
