/*
 * Activity record whose accessors, equals and toString come from Lombok's @Data; strings default
 * to empty text and counters to zero.
 */
package com.elririo.cydarex20.bean.discovery;

import lombok.Data;

@Data
public class DisActivityInfo {
    /**
     * id, user_id, share_flag and create_time have no initializer, so they start at zero.
     */
    private long id;
    private String logo="";
    private String name="";
    private String user_name="";
    private String user_logo="";
    private int user_id;
    private int share_flag;
    private int is_live=0;
    private String city_name="";
    private long watch_count=0;
    private long praise_count=0;
    private long access_count=0;
    private long quk_count=0;
    private String share_url="";
    private String live_url="";
    private String record_url="";
    private long create_time;
}
