/*
 * Holds one short video record: its own fields plus the address, user and group objects it links
 * to. Lombok's @Data generates the accessors, equals, hashCode and toString, so the class has no
 * logic of its own.
 */
package com.elririo.cydarex20.bean.movie;

import com.elririo.cydarex20.bean.activity.Address;
import com.elririo.cydarex20.bean.social.Group;
import com.elririo.cydarex20.bean.user.User;

import java.util.Date;
import java.util.List;

import lombok.Data;

@Data
public class MicroMovieDetail {
    private Long             id;
    private Integer          userId;
    private String           cydarexNo;
    private String           name; //活动名称
    long                     startTime; //开始时间
    long                     endTime; //结束时间
    private List<String>     tagList;
    private String           capture; //封面图片地址
    private String           playUrl; //视频播放地址
    private Long             groupId;
    private Date             createTime;
    private String           description;
    /**
     * summary starts as an empty string rather than null, so it reads as empty until a setter
     * replaces it.
     */
    private String           summary = ""; //摘要
    private Address          addressInfo; //地址信息
    private User             user; //创建用户
    private Group            group; //创建圈组
    private String           shareUrl;

}
