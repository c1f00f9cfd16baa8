/*
 * Decode type for giveGift: a Result carrying no data (Void).
 */
package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.common.Result;

final class GiveGiftResultType extends TypeReference<Result<Void>> {
}
