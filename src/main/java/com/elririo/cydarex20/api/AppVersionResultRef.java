package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.common.AppVersion;

/**
 * Reply of the version check.
 */
final class AppVersionResultRef extends TypeReference<Result<AppVersion>> {
}
