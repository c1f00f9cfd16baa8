/*
 * Type token for Result<Vote>, letting fastjson decode a single Vote payload with its generic
 * type.
 */
package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.activity.Vote;
import com.elririo.cydarex20.bean.common.Result;

final class VoteResultType extends TypeReference<Result<Vote>> {
    /* empty */
}
