/*
 * Fastjson type token that keeps the Result<String> type intact through type erasure.
 */
package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.common.Result;

final class StringResultRef extends TypeReference<Result<String>> {
}
