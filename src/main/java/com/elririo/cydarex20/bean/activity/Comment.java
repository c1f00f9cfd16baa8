package com.elririo.cydarex20.bean.activity;

import lombok.Data;

@Data
public class Comment implements Comparable<Comment> {
    private long id;
    private long target_id;
    private int sender_uid;
    private String sender_name;
    private String sender_avatar;
    private String msg;
    private int msgType;
    private int display_order;
    private long create_time;

    /**
     * Orders ascending by id, as the comment screens keep their sets and read the newest last.
     */
    @Override
    public int compareTo(Comment other) {
        return Long.compare(this.id, other.getId());
    }
}
