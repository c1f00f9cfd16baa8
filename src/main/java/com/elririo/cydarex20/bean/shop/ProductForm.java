/*
 * Pairs a Product with a UserAddress; Lombok @Data generates accessors.
 */
package com.elririo.cydarex20.bean.shop;

import lombok.Data;

@Data
public class ProductForm {
    Product product;
    UserAddress address;
}
