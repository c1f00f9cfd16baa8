/*
 * Decode type for setApplySetting: a Result carrying no data (Void).
 */
package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.common.Result;

final class SetApplySettingResultType extends TypeReference<Result<Void>> {
}
