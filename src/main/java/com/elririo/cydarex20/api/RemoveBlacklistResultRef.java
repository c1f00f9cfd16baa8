/*
 * Fastjson type token for Result<Void>, used for removeFromBlacklist replies.
 */
package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.common.Result;

final class RemoveBlacklistResultRef extends TypeReference<Result<Void>>
{
}
