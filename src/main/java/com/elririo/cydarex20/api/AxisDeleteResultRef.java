/*
 * Type token telling fastjson to read a Result with no payload.
 */
package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.common.Result;

final class AxisDeleteResultRef extends TypeReference<Result<Void>> {
}
