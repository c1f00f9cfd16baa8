/*
 * Address record tied to a user; Lombok @Data generates accessors.
 */
package com.elririo.cydarex20.bean.shop;

import lombok.Data;

@Data
public class UserAddress {
    private Long id;
    private Integer userId;
    private String md5;
    /**
     * These text fields start empty, not null.
     */
    private String name = "";
    private String telephone = "";
    private String address = "";
    private String zipCode = "";
    private long createTime;
}
