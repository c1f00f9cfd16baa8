/*
 * Serializable award record; Lombok @Data generates accessors, equals, hashCode and toString from
 * its fields.
 */
package com.elririo.cydarex20.bean.thread;

import lombok.Data;

import java.io.Serializable;
import java.util.Date;

@Data
public class Award implements Serializable {
    /**
     * Every field uses a boxed or reference type with no default, so each stays null until set.
     */
    private Integer id;
    private String name;
    private Integer price;

    /**
     *  @description 显示顺序
     */
    private Long displayOrder;


    /**
     *  @description 状态
     */
    private Integer state;
    private String picture;
    private Date createTime;
    private String tag;
    private Integer stock;
}
