/*
 * Shop requests. Each posts the session parameters plus its own fields to a /services/5/shop path
 * and decodes the reply through a matching type token.
 */
package com.elririo.cydarex20.api;

import com.elririo.cydarex20.net.http.RequestParams;

/**
 * 商城相关
 */
public class ShopService extends BaseService{

    /**
     * Posts only the page number and reads the reply as a page of Product items.
     */
    public static void getMall(int page) {
        RequestParams params = buildSessionParams();
        params.put("page", page);
        postAsync("/services/5/shop/mall", params, "ShopService.EVT_GET_LIST", new ShopProductPageRef());
    }

    public static void getProductForm(long id) {
        RequestParams params = buildSessionParams();
        params.put("id", id);
        postAsync("/services/5/shop/productForm", params, "ShopService.EVT_GET_ID_BUY", new ShopProductFormResultRef());
    }


    /**
     * All four address fields are sent as the given strings, and the reply is read as a
     * UserAddress.
     */
    public static void saveAddress(String name, String telephone, String address, String zipCode) {
        RequestParams params = buildSessionParams();
        params.put("name", name);
        params.put("telephone", telephone);
        params.put("address", address);
        params.put("zipCode", zipCode);
        postAsync("/services/5/shop/saveAddress", params, "ShopService.EVT_SET_ADDR", new ShopAddressResultRef());
    }

    /**
     * Sends both an id and a page. The reply uses the same Page<Product> shape as getMall, but
     * with a separate tag string.
     */
    public static void getProductList(long id, int page) {
        RequestParams params = buildSessionParams();
        params.put("id", id);
        params.put("page", page);
        postAsync("/services/5/shop/productList", params, "ShopService.EVT_GET_L_MO", new ShopProductListResultRef());
    }
}
