/*
 * Type token for a Result holding one SimpleActivity, used by getShareOne.
 */
package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.activity.SimpleActivity;
import com.elririo.cydarex20.bean.common.Result;

final class ShareGetOneResultRef extends TypeReference<Result<SimpleActivity>> {}
