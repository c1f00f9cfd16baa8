/*
 * Type token for a Result holding the PayDataResponse of a ticket payment.
 */
package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.activity.PayDataResponse;
import com.elririo.cydarex20.bean.common.Result;

final class TicketPayResultRef extends TypeReference<Result<PayDataResponse>> {
}
