/*
 * Lombok @Data value joining activityId and topicId; its boxed Long ids can stay null.
 */
package com.elririo.cydarex20.bean.activity;

import java.util.Date;

import lombok.Data;

@Data
public class ActivityTopic{
    private Long id;
    private Long activityId;
    private Long topicId;
    private Date createTime;

    private String topicTitle;

}
