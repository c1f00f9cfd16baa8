/*
 * Serializable record of one live stream: creator, location, several stream URLs, a counter and a
 * linked group and topic. share_type and watch_state are plain ints whose values are the constants
 * at the bottom.
 */
package com.elririo.cydarex20.bean.live;

import com.elririo.cydarex20.bean.activity.Address;
import com.elririo.cydarex20.bean.social.Group;
import com.elririo.cydarex20.bean.topic.Topic;
import com.elririo.cydarex20.bean.user.User;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

@Data
public class LiveInfo implements Serializable{

    private long id = 0;
    private int user_id = 0;
    private String name = "";
    /**
     * Defaults to 2, the value of SHARE_SOCIAL.
     */
    private int share_type  = 2;
    /**
     * Defaults to 1, the value of WATCH_OK; WATCH_BAN is -1.
     */
    private int watch_state = 1;
    private Date create_time;
    private Address locationInfo;
    private String capture;
    private User creator;
    private String shareUrl;
    long liveStart;
    private String liveUrl;
    private String hdlUrl;
    private String rtmpUrl;
    private String recordUrl;
    private String streamPushUrl;
    /**
     * For a boolean named isLive, Lombok generates isLive() and setLive(), not isIsLive().
     */
    private boolean isLive;
    private VideoCounter counter;
    private long liveDuring;
    private boolean hot = false;
    private Group group;
    private Topic associatedTopic;


    public static final int SHARE_PRIVATE = 0;
    public static final int SHARE_PLAZA  = 1;
    public static final int SHARE_SOCIAL = 2;
    public static final int WATCH_BAN = -1;
    public static final int WATCH_OK  = 1;
}
