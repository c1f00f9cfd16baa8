package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.shop.Product;

// 订单列表
final class ProductOrderType extends TypeReference<Result<Page<Product>>> {
}
