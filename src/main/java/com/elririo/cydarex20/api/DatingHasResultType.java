package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.common.Result;

/**
 * Fastjson token for the number of the user's datings still going on.
 */
final class DatingHasResultType extends TypeReference<Result<Integer>> {
}
