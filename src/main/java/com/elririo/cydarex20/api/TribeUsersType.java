/*
 * Type token for Result<TribeUsersResp>, the wrapper getTribeMembers decodes its member reply
 * into.
 */
package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.thread.TribeUsersResp;

final class TribeUsersType extends TypeReference<Result<TribeUsersResp>> {
    /* empty */
}
