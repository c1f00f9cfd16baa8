/*
 * Decode type for listUserGroups: a Result holding an unpaged List of Group.
 */
package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.social.Group;

import java.util.List;

final class UserGroupsResultType extends TypeReference<Result<List<Group>>> {
}
