package com.elririo.cydarex20.bean.message;

import java.io.Serializable;

import lombok.Data;

/**
 * 消息实体类
 */
@Data
public class MessageItem implements Serializable, Comparable<MessageItem> {
    private String msgId;
    private String picture;
    private String toChatName;
    private long groupId;
    private String name;
    private String msg;
    private long time;
    private int noReadNum;
    private int chatType;

    public static final int SysGtMsg = 6;
    public static final int SysGpMsg = 7;
    public static final int SystemMsg = 8;
    public static final int SysAcMsg = 9;
    public static final int SysDtMsg = 10;
    public static final int MESSAGE_ITEM_TYPE_IM = 0;

    /**
     * @param msgId      消息id
     * @param picture    图标
     * @param toChatName 聊天对象
     * @param name       显示名字
     * @param msg        消息
     * @param time       消息时间
     * @param noReadNum  未读消息数
     * @param chatType   消息类型
     */
    public MessageItem(String msgId, String picture, String toChatName, String name, String msg, long time, int noReadNum, int chatType) {
        this.msgId = msgId;
        this.picture = picture;
        this.toChatName = toChatName;
        this.name = name;
        this.msg = msg;
        this.time = time;
        this.noReadNum = noReadNum;
        this.chatType = chatType;
    }

    public MessageItem(int chatType, int noReadNum, long sysTime) {
        this.chatType = chatType;
        this.noReadNum = noReadNum;
        this.time = sysTime;
    }

    public MessageItem(int type, String msg, long systemSeq) {
        this.chatType = type;
        this.msg = msg;
        this.time = systemSeq;
    }

    @Override
    public int compareTo(MessageItem messageItem) {
        // 按时间倒序; rows of the same time stay apart by their conversation: its type, then whom it is with
        int order = Long.compare(messageItem.time, this.time);
        if (order == 0) order = Integer.compare(chatType, messageItem.chatType);
        return order != 0 ? order : String.valueOf(toChatName).compareTo(String.valueOf(messageItem.toChatName));
    }
}
