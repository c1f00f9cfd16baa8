/*
 * Lombok data holder for a forum thread post: type code, ordering, text, images, location,
 * counters, author and vote options.
 */
package com.elririo.cydarex20.bean.movie;

import com.elririo.cydarex20.bean.activity.Address;
import com.elririo.cydarex20.bean.activity.LiveDetail;
import com.elririo.cydarex20.bean.live.VideoCounter;
import com.elririo.cydarex20.bean.thread.BaseVoteOpt;
import com.elririo.cydarex20.bean.user.User;

import lombok.Data;

import java.util.List;

/**
 * ThreadZ实体
 */
@Data
public class ThreadZ {
    /**
     * These are the codes for threadType, which is a boxed Byte and so can also be null.
     */
    public static final byte THREAD_TYPE_COMMON=0;//普通帖子
    public static final byte THREAD_TYPE_PRO=1;//宣传帖子
    public static final byte THREAD_TYPE_CON=2;//视频帖子
    public static final byte THREAD_TYPE_TRIBE_COMMON=3;//部落bbs通用发帖
    public static final byte THREAD_TYPE_TRIBE_NEWS=4;//部落新闻
    private Long id;
    private Integer userId;
    private Long forumId;
    private Byte threadType;
    private Long displayOrder;
    private String title;
    private String description;
    private String contentType;
    private Long liveId;
    private LiveDetail liveInfo;
    /**
     * Primitive long, so an unset createTime reads as 0 rather than null.
     */
    private long createTime;
    String imgJson;
    /**
     * These int flags default to 0, and Lombok names their getters getIsDigest and getIsVote.
     */
    private int isDigest = 0;
    private int isVote = 0;
    private Address locationInfo;
    private List<String> imgList;
    private int giftNum =0;
    private int postNum = 0;
    private VideoCounter counter;
    private User user;
    private List<BaseVoteOpt> optList;
    private float score;

    /**
     * Both default to false, with Lombok getters isAnnouncement and isTop.
     */
    boolean announcement =false;
    boolean top =false;
}
