/*
 * Fastjson type token for a Result wrapping a single Dating object.
 */
package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.dating.Dating;

final class DatingResultType extends TypeReference<Result<Dating>> {
}
