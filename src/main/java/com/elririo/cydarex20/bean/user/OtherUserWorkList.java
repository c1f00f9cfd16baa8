/*
 * Describes one work in another user's list: its id, capture, starter avatar, name and start time,
 * with Lombok accessors.
 */
package com.elririo.cydarex20.bean.user;

import lombok.Data;

@Data
public class OtherUserWorkList {
    /** 作品ID */
    long id;
    /** 该作品截图*/
    String capture;
    /* 直播发起人头像 */
    String logo;
    /* 作品名称 */
    String name;
    /* 作品发起时间 */
    long startTime;

    public boolean canEqual(Object o) {
        return o instanceof OtherUserWorkList;
    }
}
