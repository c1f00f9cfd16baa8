/*
 * Type token for Result<Page<Group>>; TribeService.getTribeGroups uses it to decode a page of
 * groups.
 */
package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.social.Group;

final class GroupPageType2 extends TypeReference<Result<Page<Group>>> {
    /* empty */
}
