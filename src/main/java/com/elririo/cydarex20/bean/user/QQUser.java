/*
 * Holds a QQ user's id, nickname, gender and avatar field as strings, with Lombok-generated
 * accessors and equality.
 */
package com.elririo.cydarex20.bean.user;

import lombok.Data;

@Data
public class QQUser {
    /**
     * 用户的身份ID
     */
    String id;
    /**
     * 用户的昵称
     */
    String nickname;
    /**
     * 用户的性别
     */
    String gender;
    /**
     * 用户头像
     */
    String figureurl_qq_1;

    public boolean canEqual(Object o) {
        return o instanceof QQUser;
    }
}
