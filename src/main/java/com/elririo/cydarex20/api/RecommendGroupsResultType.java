/*
 * Decode type for recommendGroups: a Result wrapping an unpaged List of Group.
 */
package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.social.Group;

import java.util.List;

final class RecommendGroupsResultType extends TypeReference<Result<List<Group>>> {
}
