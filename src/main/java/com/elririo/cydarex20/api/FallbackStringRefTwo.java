/*
 * Fastjson type reference for a String-valued Result, created by ParamPostRawTask to reparse a
 * body that failed its expected type.
 */
package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.common.Result;

class FallbackStringRefTwo extends TypeReference<Result<String>> {
    final ParamPostRawTask owner;

    FallbackStringRefTwo(ParamPostRawTask task) {
        super();
        this.owner = task;
    }

}
