/*
 * Keeps the generic type Result<Void> at runtime so fastjson can decode it.
 */
package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.common.Result;

final class ActivityDeleteResultType extends TypeReference<Result<Void>>  {
}
