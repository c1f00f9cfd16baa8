/*
 * Lombok data holder for a tribe's header: the tribe, images, users, a user count and a role code.
 */
package com.elririo.cydarex20.bean.thread;

import com.elririo.cydarex20.bean.user.User;
import lombok.Data;

import java.util.List;

/**
 * 圈子头部对象
 * 包含：圈子本身，相关图片列表，圈子用户列表，圈子用户数，身份识别
 */
@Data
public class TribeTopResp {
    public static final int TRIBE_ADMIN_CHIEF=1;       //族长
    public static final int TRIBE_ADMIN_MANAGER=2;    //管理员

    public static final int TRIBE_ADMIN_COMMON=0;     //普通用户

    Tribe tribe;
    List<String> imageList;
    List<User> userList;
    int userCount;
    /**
     * Role code; the TRIBE_ADMIN constants above give 0, 1 and 2 their meanings.
     */
    int position;

}
