/*
 * Fastjson type token that keeps the full Result<List<BlackUser>> type for getBlacklist replies.
 */
package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.user.BlackUser;

import java.util.List;

final class BlacklistResultRef extends TypeReference<Result<List<BlackUser>>>
{
}
