package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.common.InitData;
import com.elririo.cydarex20.bean.common.Result;

/**
 * Reply of the init data request.
 */
final class InitDataResultRef extends TypeReference<Result<InitData>> {
}
