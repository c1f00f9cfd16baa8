/*
 * Fastjson type token for Result<Void>, used for setFollowMode replies.
 */
package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.common.Result;

final class FollowModeResultRef extends TypeReference<Result<Void>> {
}
