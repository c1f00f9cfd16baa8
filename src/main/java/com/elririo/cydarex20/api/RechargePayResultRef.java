/*
 * Type token for a Result carrying the PayDataResponse of a recharge.
 */
package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.activity.PayDataResponse;
import com.elririo.cydarex20.bean.common.Result;

final class RechargePayResultRef extends TypeReference<Result<PayDataResponse>> {
}
