/*
 * Carries one comment on an activity, linked by activity_id, with sender, text, display style,
 * score and ordering; it is Serializable, with Lombok-generated accessors.
 */
package com.elririo.cydarex20.bean.movie;

import java.io.Serializable;

import lombok.Data;

@Data
public class ActivityComment implements Serializable{
    private Long id = 0L;
    private long activity_id;
    private String sender_id;
    private int sender_uid;
    private String msg = "";
    private int msg_type;
    private String color = "";
    private String name = "";
    private String avatar = "";
    private long create_time;
    private long display_order;
    private float score;
    private String address;

    /**
     * This is the only msg_type value declared here.
     */
    public static final int MSG_TYPE_MOVIE_COMMENT = 21;
}
