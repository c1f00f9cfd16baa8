/*
 * Type token for Result<Page<Product>>; TribeService.getTribeGoods uses it for the shop product
 * list.
 */
package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.shop.Product;

final class ProductPageType extends TypeReference<Result<Page<Product>>> {
    /* empty */
}
