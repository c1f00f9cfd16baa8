/*
 * Fastjson type token for Result<String>, used for saveLocation replies.
 */
package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.common.Result;

final class SaveLocationResultRef extends TypeReference<Result<String>> {
}
