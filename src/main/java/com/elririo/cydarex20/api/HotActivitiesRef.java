/*
 * Fastjson type reference that parses the hot-video reply into a Result holding a list of
 * SimpleActivity.
 */
package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.activity.SimpleActivity;
import com.elririo.cydarex20.bean.common.Result;

import java.util.List;

final class HotActivitiesRef extends TypeReference<Result<List<SimpleActivity>>> {
}
