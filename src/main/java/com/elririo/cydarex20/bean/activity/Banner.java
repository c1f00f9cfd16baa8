/*
 * Serializable Lombok @Data value; its strings default to empty and event_type defaults to
 * EVENT_ACTIVITY.
 */
package com.elririo.cydarex20.bean.activity;

import java.io.Serializable;

import lombok.Data;

@Data
public class Banner implements Serializable{
    public static final String EVENT_ACTIVITY = "activity";
    public static final String EVENT_URL = "url";

    private int id;
    private String image = "";
    private String text = "";
    /**
     * Nothing here limits event_type to the two constants; any string can be set.
     */
    private String event_type = EVENT_ACTIVITY;
    private String event_val = "";
    private long display_order;
    private long create_time;

}
