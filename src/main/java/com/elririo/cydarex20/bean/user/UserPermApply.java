/*
 * Lombok data record of a user's permission application, with request text, phone, creation time
 * and state.
 */
package com.elririo.cydarex20.bean.user;

import lombok.Data;

@Data
public class UserPermApply {
    public static final byte STATE_OK = 1;
    public static final byte STATE_WAIT = 0;
    public static final byte STATE_FAIL = -1;

    private Long id;
    private Integer userId;
    /**
     * Boxed, so unlike the byte constants it may be null.
     */
    private Byte state;
    private String request;
    private String telephone;
    private long createTime;
}
