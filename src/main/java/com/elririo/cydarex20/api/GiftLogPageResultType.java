/*
 * Decode type for listGiftLog: a Result holding one Page of GiftOrder records.
 */
package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.gift.GiftOrder;

final class GiftLogPageResultType extends TypeReference<Result<Page<GiftOrder>>>{
}
