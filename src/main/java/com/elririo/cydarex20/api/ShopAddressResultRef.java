/*
 * Type token for a Result holding a UserAddress, used by saveAddress.
 */
package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.shop.UserAddress;

final class ShopAddressResultRef extends TypeReference<Result<UserAddress>> {
}
