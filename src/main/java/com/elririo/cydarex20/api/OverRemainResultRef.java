/*
 * Type reference for the Integer result of the video overRemain query.
 */
package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.common.Result;

final class OverRemainResultRef extends TypeReference<Result<Integer>> {
}
