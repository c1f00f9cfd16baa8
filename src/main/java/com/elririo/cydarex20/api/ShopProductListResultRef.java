/*
 * Captures Result<Page<Product>> for getProductList; it has the same generic shape as
 * ShopProductPageRef.
 */
package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.shop.Product;

final class ShopProductListResultRef extends TypeReference<Result<Page<Product>>> {
}
