package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.common.BootPageResponse;
import com.elririo.cydarex20.bean.common.Result;

/**
 * Reply of the boot page request.
 */
final class BootPageResultRef extends TypeReference<Result<BootPageResponse>> {
}
