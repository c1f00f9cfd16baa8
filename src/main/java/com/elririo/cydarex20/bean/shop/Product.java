/*
 * Product record with price, stock and order state; Lombok @Data generates accessors.
 */
package com.elririo.cydarex20.bean.shop;

import lombok.Data;

@Data
public class Product {
    private long id;
    private String name;
    private float price;
    private String picture;
    private long createTime;
    private int stock;
    private int orderState;
}
