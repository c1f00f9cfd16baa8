/*
 * Fastjson type token for Result<Map<String, SimpleUser>>, the keyed reply type of
 * queryTelephoneList.
 */
package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.user.SimpleUser;

import java.util.Map;

final class TelephoneListResultRef extends TypeReference<Result<Map<String, SimpleUser>>> {
}
