/*
 * Type token for a Result holding one ProductForm, used by getProductForm.
 */
package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.shop.ProductForm;

final class ShopProductFormResultRef extends TypeReference<Result<ProductForm>> {
}
