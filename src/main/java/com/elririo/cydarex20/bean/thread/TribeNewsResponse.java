/*
 * Lombok data holder for one tribe news entry, with its author and counters.
 */
package com.elririo.cydarex20.bean.thread;

import com.elririo.cydarex20.bean.live.VideoCounter;
import com.elririo.cydarex20.bean.user.SimpleUser;
import lombok.Data;

import java.util.Date;

/**
 * 圈子动态相应对象
 */
@Data
public class TribeNewsResponse {
    long id;
    String type;
    /**
     * Starts empty, so it is not null unless a caller sets it to null.
     */
    String name="";
    String capture="";
    Date publishTime;
    SimpleUser user;
    VideoCounter counter;
}
