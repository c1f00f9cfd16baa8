package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.common.Result;

/** TypeReference for a String result type 
 */
final class StringResultRef2 extends TypeReference<Result<String>> {
}
