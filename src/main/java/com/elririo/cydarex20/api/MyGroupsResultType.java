/*
 * Decode type for listMyGroups: a Result whose data is a plain List of Group.
 */
package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.social.Group;

import java.util.List;

final class MyGroupsResultType extends TypeReference<Result<List<Group>>> {
}
