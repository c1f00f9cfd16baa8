/*
 * Bundles what a tribe detail response carries: the tribe itself, summaries of several tribes,
 * advice entries, users, a position and a shop flag.
 */
package com.elririo.cydarex20.bean.thread;

import com.elririo.cydarex20.bean.user.User;

import java.util.List;

import lombok.Data;

@Data
public class TribeDetail {
    List<Tribe> tribeList;//家族车牌所有的家族简要信息

    List<TribeAdvice> advice;

    Tribe tribe;

    List<User> protectUser;

    int position;

    boolean showShop;


    /**
     * Role codes are plain int constants; no field here is typed to restrict values to them.
     */
    public static final int TRIBE_ADMIN_COMMON = 0;//普通成员
    public static final int TRIBE_ADMIN_CHIEF = 1;//族长
    public static final int TRIBE_ADMIN_MANAGER = 2;//管理员
}
