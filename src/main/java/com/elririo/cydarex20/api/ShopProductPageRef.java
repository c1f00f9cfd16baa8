/*
 * Captures Result<Page<Product>> for getMall; it has the same generic shape as
 * ShopProductListResultRef.
 */
package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.shop.Product;

final class ShopProductPageRef extends TypeReference<Result<Page<Product>>>{

}
