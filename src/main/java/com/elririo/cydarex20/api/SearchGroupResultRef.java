/*
 * Captures Result<Page<Group>> so group search items deserialize as Group objects.
 */
package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.social.Group;

final class SearchGroupResultRef extends TypeReference<Result<Page<Group>>> {
}
