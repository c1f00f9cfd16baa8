/*
 * Holds one notice record: its title and text, an operate type code taken from the constants
 * below, the sender by id, alias and User object, and an optional linked activity; Lombok's @Data
 * generates its accessors, equals, hashCode and toString.
 */
package com.elririo.cydarex20.bean.message;

import com.elririo.cydarex20.bean.user.User;

import lombok.Data;

@Data
public class Notice {
    //操作类型常数
    public static final int OPERATE_SYSTEM = 0;
    public static final int OPERATE_MANUAL = 1;
    public static final int OPERATE_SUBSCRIBE = 2;
    public static final int OPERATE_APPLY = 3;
    public static final int OPERATE_BUY = 4;
    public static final int OPERATE_BUY_OFFLINE = 5;
    public static final int OPERATE_BEGIN = 6;
    public static final int OPERATE_ACTIVITY = 7;
    public static final int OPERATE_JIXING = 8;
    public static final int OPERATE_SHARE_GROUP = 9;
    public static final int OPERATE_FOLLOW = 10;
    public static final int OPERATE_WEB = 11;

    private int id = 0;
    private String title;
    private String msg = "";
    private int trigger_type;
    /**
     * Starts as OPERATE_MANUAL (1) unless another code is set.
     */
    private int operate_type = OPERATE_MANUAL;
    private long relation_id;
    private int from_user_id;
    private String from_user_alias;
    private Long create_time;
    private String relateUrl = "";
    private ActivityMessage activity;
    private User fromUser;

}
