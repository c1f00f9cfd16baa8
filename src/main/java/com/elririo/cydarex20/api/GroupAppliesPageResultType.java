/*
 * Decode type for listGroupApplies: a Result holding one Page of GroupApply entries.
 */
package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.social.GroupApply;

final class GroupAppliesPageResultType extends TypeReference<Result<Page<GroupApply>>> {
}
