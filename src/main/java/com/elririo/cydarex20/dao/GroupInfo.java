package com.elririo.cydarex20.dao;

/**
 * 本人所在的群及其接收消息的时间戳 (greenDAO entity, table GROUP_INFO)
 */
public class GroupInfo {

    private Long id;
    private long groupId;
    private int chatId;
    private long timestamp;

    public GroupInfo() {
    }

    public GroupInfo(Long id, long groupId, int chatId, long timestamp) {
        this.id = id;
        this.groupId = groupId;
        this.chatId = chatId;
        this.timestamp = timestamp;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public int getChatId() {
        return chatId;
    }

    public void setChatId(int chatId) {
        this.chatId = chatId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

}
