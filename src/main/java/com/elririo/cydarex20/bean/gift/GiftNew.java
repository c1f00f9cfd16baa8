/*
 * A serializable gift definition whose accessors, equals, hashCode and toString come from Lombok
 * @Data; GiftOrder embeds it.
 */
package com.elririo.cydarex20.bean.gift;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

@Data
public class GiftNew implements Serializable{

    private Integer id;

    private String name;

    private String description;

    private String picture;

    private String redeem;

    private String effect;

    private Integer effectType;

    private Integer cost;

    private Integer state;

    private Date createTime;

    private Long displayOrder;

    /**
     * A primitive int, so it starts at zero, unlike the nullable Integer fields.
     */
    private int num;

    private String units;
}
