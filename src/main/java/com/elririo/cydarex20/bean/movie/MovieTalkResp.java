/*
 * Data holder for one talk entry: type, time, name, activity state, capture, user and counter,
 * with Lombok accessors.
 */
package com.elririo.cydarex20.bean.movie;

import com.elririo.cydarex20.bean.live.VideoCounter;
import com.elririo.cydarex20.bean.user.SimpleUser;

import lombok.Data;

@Data
public class MovieTalkResp {
    private Long id;
    private String talkType;
    private long talkTime;
    /**
     * Starts as an empty string rather than null until a setter changes it, as capture does.
     */
    private String name = "";
    int activityState;
    private String capture = "";
    private SimpleUser user;
    private VideoCounter counter;
}
