/*
 * Subclassing fastjson's TypeReference keeps the full Result<DetailActivityInfo> type available at
 * runtime for deserialization.
 */
package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.activity.DetailActivityInfo;
import com.elririo.cydarex20.bean.common.Result;

final class ActivityDetailResultRef extends TypeReference<Result<DetailActivityInfo>> {
}
