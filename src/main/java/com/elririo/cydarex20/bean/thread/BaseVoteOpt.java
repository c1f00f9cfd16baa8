/*
 * Serializable vote option with Lombok-generated accessors, equals, hashCode and toString.
 */
package com.elririo.cydarex20.bean.thread;

import lombok.Data;

import java.io.Serializable;

/**
 * 投票选项
 */

@Data
public class BaseVoteOpt implements Serializable {
    private Long id;
    private Long relateId;
    private String description;
    private Integer num;
    private Tribe tribe;
    /**
     * Primitive, so it reads 0 when unset, unlike the boxed fields.
     */
    private int voted;
}
