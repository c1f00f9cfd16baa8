package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.social.Group;

/**
 * Named subclass so fastjson keeps Result<Page<Group>> at runtime.
 */
final class GroupPageType extends TypeReference<Result<Page<Group>>> {
}
