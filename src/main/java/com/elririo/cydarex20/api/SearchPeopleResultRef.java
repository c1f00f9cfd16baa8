package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.user.DetailUser;

/**
 * Captures Result<Page<DetailUser>> so user search items deserialize as DetailUser.
 */
final class SearchPeopleResultRef extends TypeReference<Result<Page<DetailUser>>> {
}
