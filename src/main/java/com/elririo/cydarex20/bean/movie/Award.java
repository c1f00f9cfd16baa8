/*
 * Data record for a prize with price, stock, state and display order; Lombok generates its
 * accessors.
 */
package com.elririo.cydarex20.bean.movie;

import lombok.Data;

@Data
public class Award {
    private int id;
    private String name;
    private int price;
    private Long displayOrder;
    private int state;
    private String picture;
    private long createTime;
    private String tag;
    private int stock;
}
