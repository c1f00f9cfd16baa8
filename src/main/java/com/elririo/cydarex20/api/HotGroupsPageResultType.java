/*
 * Decode type for listHotGroups: a Result holding one Page of Group entries.
 */
package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.social.Group;

final class HotGroupsPageResultType extends TypeReference<Result<Page<Group>>> {
}
