/*
 * Full topic record with Lombok accessors; boxed id and type can be null, while the int counters
 * default to zero.
 */
package com.elririo.cydarex20.bean.topic;

import com.elririo.cydarex20.bean.user.User;

import java.util.Date;

import lombok.Data;

@Data
public class Topic {
    private Long id;
    private String title;
    private String subtitle;
    private String content;
    private String poster;
    private Byte type;
    private String viewUrl;
    private Date createTime;
    private int topicAccess;
    private int topicVideoNum;
    private User creator;
}
