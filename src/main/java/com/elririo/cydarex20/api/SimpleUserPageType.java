/*
 * Subclassing TypeReference keeps the full generic type, a Result of Page of SimpleUser, available
 * at runtime for fastjson.
 */
package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.user.SimpleUser;

final class SimpleUserPageType extends TypeReference<Result<Page<SimpleUser>>> {
}
