/*
 * Fastjson type reference for a String-valued Result, created by ParamPostTask to reparse a body
 * that failed its expected type.
 */
package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.common.Result;

class FallbackStringRef extends TypeReference<Result<String>> {
    final ParamPostTask owner;

    FallbackStringRef(ParamPostTask task) {
        super();
        this.owner = task;
    }    
}
