/*
 * Keeps Result<Page<Dating>> intact past erasure so fastjson builds typed Dating elements.
 */
package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.dating.Dating;

final class DatingPageResultType extends TypeReference<Result<Page<Dating>>> {
}
