/*
 * Fastjson type token for a Result holding one Page of Dating entries, generics kept.
 */
package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.dating.Dating;

final class DatingPageListResultType extends TypeReference<Result<Page<Dating>>> {
}
