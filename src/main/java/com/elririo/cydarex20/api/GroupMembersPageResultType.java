/*
 * Decode type for listGroupMembers: a Result holding one Page of SimpleUser records.
 */
package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.user.SimpleUser;

final class GroupMembersPageResultType extends TypeReference<Result<Page<SimpleUser>>> {
}
