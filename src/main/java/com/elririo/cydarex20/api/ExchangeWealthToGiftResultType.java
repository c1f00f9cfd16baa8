/*
 * Decode type for exchangeWealthToGift: a Result with a Void payload.
 */
package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.common.Result;

final class ExchangeWealthToGiftResultType extends TypeReference<Result<Void>> {
}
