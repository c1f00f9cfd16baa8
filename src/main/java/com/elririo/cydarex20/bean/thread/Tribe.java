/*
 * Lombok data holder for one tribe, mixing its own descriptive fields with per-viewer values such
 * as joined, sign and owner, all exposed through generated getters, setters, equals and hashCode.
 */
package com.elririo.cydarex20.bean.thread;

import com.elririo.cydarex20.bean.user.User;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

@Data
public class Tribe implements Serializable {
    Long id;
    String name;
    String description;
    Integer userId;
    String logo;
    Byte state;
    String tags;
    String fileAddr;
    Long relateId;
    Long displayOrder;
    int score;
    Date createTime;

    private int memberCount;
    private boolean joined = false;//当前用户是否加入
    private boolean sign = false;//当前用户是否签到
    private User creator;//家族创建者
    private int signDuration;// 特权时长
    private String shareUrl;
    // 当前用户是否是创建者
    private boolean owner;
    /**
     * For a boolean named with an is prefix, Lombok keeps it, so the getter is isCkeck() and the
     * setter is setCkeck().
     */
    boolean isCkeck;

    public static final byte APPROVAL_UNHANDLED = 0;
    public static final byte APPROVAL_SUCCESS = 1;
    public static final byte APPROVAL_FAIL = -1;
}
