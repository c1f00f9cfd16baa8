/*
 * Serializable post record; Lombok @Data generates accessors, equals, hashCode and toString.
 */
package com.elririo.cydarex20.bean.thread;

import com.elririo.cydarex20.bean.user.User;

import lombok.Data;

import java.io.Serializable;
import java.util.Date;

@Data
public class Post implements Serializable {
    private Long id;
    private Integer userId;
    private Long threadId;
    private String title;
    private String description;
    private Date createTime;
    /**
     * Holds a User object next to the numeric userId, and nothing here keeps the two consistent.
     */
    private User user;
}
