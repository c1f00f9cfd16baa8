/*
 * Push message with a numeric type t, a long aid and text msg, all given accessors by Lombok
 * @Data.
 */
package com.elririo.cydarex20.bean.common;

import lombok.Data;

@Data
public class PushMsg {

    int t;
    long aid;
    String msg;
    /**
     * Known values for t run from 0 to 18 without gaps, but nothing in this class checks that t
     * holds one.
     */
    public static final int MSG_TYPE_REST = 0;
    public static final int MSG_TYPE_SYSTEM = 1;
    public static final int MSG_TYPE_ACTIVITY = 2;
    public static final int MSG_TYPE_CHAT_PERSONAL = 3;
    public static final int MSG_TYPE_JIXING = 4;
    public static final int MSG_TYPE_FANS = 5;
    public static final int MSG_TYPE_WEB = 6;
    public static final int MSG_TYPE_AD = 7;
    public static final int MSG_TYPE_APPLY_GROUP = 8;
    public static final int MSG_TYPE_KAIBO = 9;
    public static final int MSG_TYPE_USER_DETAIL = 10;
    public static final int MSG_TYPE_GROUP_DETAIL = 11;
    public static final int MSG_TYPE_MOVIE = 12;
    public static final int MSG_TYPE_TOPIC = 13;
    public static final int MSG_TYPE_MINIMOVIE = 14;
    public static final int MSG_TYPE_DATING = 15;
    public static final int MSG_TYPE_TRIBE = 16;
    public static final int MSG_TYPE_TRIBEBAR = 17;
    public static final int MSG_TYPE_THREAD = 18;

}
