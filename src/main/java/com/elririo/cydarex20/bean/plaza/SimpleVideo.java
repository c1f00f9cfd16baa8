/*
 * Summary of one video with its counters and owning user; Lombok @Data generates the accessors.
 */
package com.elririo.cydarex20.bean.plaza;

import com.elririo.cydarex20.bean.live.VideoCounter;
import com.elririo.cydarex20.bean.user.SimpleUser;

import lombok.Data;

@Data
public class SimpleVideo {
    private long id;
    private String videoType;
    /**
     * name and capture start as empty strings, not null.
     */
    private String name = "";
    private String capture = "";
    private long startTime;
    private int state;
    private VideoCounter counter;
    private SimpleUser user;
}
