/*
 * Fastjson type token letting loadRfansByGroup parse its reply as a Result of Page of User.
 */
package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.user.User;

final class RfansByGroupType extends TypeReference<Result<Page<User>>> {
}
