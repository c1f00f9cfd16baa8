/*
 * Type token for the payload-less Result of shareInstant.
 */
package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.common.Result;

final class ShareInstantResultRef extends TypeReference<Result<Void>> {}
