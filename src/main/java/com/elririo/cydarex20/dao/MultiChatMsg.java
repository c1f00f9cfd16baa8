package com.elririo.cydarex20.dao;

/**
 * 群聊的一条消息 (greenDAO entity, table MULTI_CHAT_MSG)
 */
public class MultiChatMsg {

    private Long id;

    public MultiChatMsg() {
    }

    public MultiChatMsg(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
