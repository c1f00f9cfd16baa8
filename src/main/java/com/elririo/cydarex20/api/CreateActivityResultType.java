/*
 * Decode type for the create branch of submitActivity: a Result wrapping a
 * CreateAcitivityResponse.
 */
package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.activity.CreateAcitivityResponse;
import com.elririo.cydarex20.bean.common.Result;

final class CreateActivityResultType extends TypeReference<Result<CreateAcitivityResponse>> {
}
