package com.elririo.cydarex20.dao;

import lombok.Data;

/**
 * 会话列表的一行: 对方头像、名称、最后一条消息、时间和未读数
 */
@Data
public class Conversation {
    private String avatar;
    private String name;
    private String lastMessage;
    private long time;
    private int unreadCount;
    private boolean read;
}
