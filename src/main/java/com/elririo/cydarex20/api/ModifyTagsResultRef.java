/*
 * Fastjson type token for Result<Void>, used for modifyTags replies.
 */
package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.common.Result;

final class ModifyTagsResultRef extends TypeReference<Result<Void>> {

}
