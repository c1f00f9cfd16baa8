/*
 * Holds one user's profile for a live room or chat; Lombok's @Data generates accessors, equals,
 * hashCode and toString over all fields.
 */
package com.elririo.cydarex20.bean.user;

import com.elririo.cydarex20.bean.activity.Address;

import lombok.Data;

import java.util.Date;

@Data
public class MapUser {
    /** 用户ID
     *   在直播间内表示用户UID，在群聊、点对点聊天中表示userId。**/
    protected int id;
    /**  用户昵称/别名 */
    protected String alias;
    /**  用户头像 */
    protected String logo;
    /**  直播间内群聊房间号 */
    protected long liveId;
    /** 直播间内表示主播状态 */
    protected int isOnLive;
    /**  用户最后登录时间*/
    protected Date    lastLogin;
    /** 地址，可空 */
    private Address location;
    /**  性别 */
    private String gender;
    /**  直播总场次 */
    private int liveNum;
    /**  粉丝数 */
    private int follow;

    /**
     * Lombok keeps this public canEqual instead of generating one; its equals accepts only MapUser
     * instances or subclasses.
     */
    public boolean canEqual(Object o) {
        return o instanceof MapUser;
    }
}
