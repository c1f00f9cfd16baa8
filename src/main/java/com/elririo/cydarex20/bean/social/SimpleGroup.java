/*
 * Serializable group data whose Lombok @Data generates getters, setters, equals, hashCode and
 * toString over every field.
 */
package com.elririo.cydarex20.bean.social;

import com.elririo.cydarex20.bean.user.SimpleUser;

import lombok.Data;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * name, description and logo start as empty strings and memberNum as zero, so a fresh instance
 * returns those instead of null, while the lists and creator stay null until set.
 */
@Data
public class SimpleGroup implements Serializable {
    
    private long id;
    //创建成员
    private int user_id;
    //群组名称
    private String name = "";
    //群组介绍
    private String description = "";

    private Date create_time;
    //群组logo
    private String logo = "";
    //兴趣标签
    private List<String> tagList;
    //群组人数
    private int memberNum = 0;
    //群员数量
    private int memberCount;
    //是否已加入过该小组
    private boolean joined;
    //是否已申请
    private boolean applied;
    //群组编号
    private String groupNo;
    //IM群ID
    private String im_id;
    //群里的照片墙
    private List<String> photoList;
    //群组成员
    private List<SimpleUser> memberList;
    //群主
    private SimpleUser creator;
}
