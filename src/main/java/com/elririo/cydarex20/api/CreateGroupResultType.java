/*
 * Decode type for createGroup: a Result wrapping the Group object.
 */
package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.social.Group;

final class CreateGroupResultType extends TypeReference<Result<Group>> {
}
