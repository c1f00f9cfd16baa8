/*
 * Holds one forum thread as a serializable data object, combining the thread's own columns with
 * attached objects such as live info, location, author, counters and vote options. Lombok
 * generates every accessor, equals, hashCode and toString.
 */
package com.elririo.cydarex20.bean.thread;

import com.elririo.cydarex20.bean.activity.Address;
import com.elririo.cydarex20.bean.live.LiveInfo;
import com.elririo.cydarex20.bean.live.VideoCounter;
import com.elririo.cydarex20.bean.user.User;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import lombok.Data;

@Data
public class Thread implements Serializable {
    public final static long FORUM_GENERAL = 1800000000000L;
    /**
     * Thread type codes 0 to 4, compared against threadType.
     */
    public final static byte THREAD_TYPE_COMMON = 0;
    public final static byte THREAD_TYPE_PRO = 1;
    public final static byte THREAD_TYPE_CON = 2;
    public final static byte THREAD_TYPE_TRIBE_COMMON = 3;
    public final static byte THREAD_TYPE_TRIBE_NEWS = 4;

    private Long id;
    private Integer userId;
    private Long forumId;
    /**
     * Boxed and may be null, so unboxing it to compare with the byte constants throws
     * NullPointerException when unset.
     */
    private Byte threadType;
    /**
     * 内容显示排序，为显示排序预留
     */
    private Long displayOrder;
    private String title;
    private String description;
    /**
     * 直播信息id
     */
    private Long liveId;
    private Date createTime;
    private String forumType;
    /**
     * Starts as an empty string rather than null.
     */
    private String forumName = "";
    private String contentType;
    private LiveInfo liveInfo;
    //是否为官方归档，0：否；1：是。
    private int isDigest = 0;
    //如果isVote为1代表主题存在投票选项
    private int isVote = 0;
    private Address locationInfo;
    //图片列表
    private List<String> imgList;
    /**
     * Both counts start at zero until assigned.
     */
    private int giftNum = 0;
    private int postNum = 0;
    private VideoCounter counter;
    private User user;
    //投票选项列表
    private List<BaseVoteOpt> optList;
    //分享链接
    private String shareUrl;
    //分数
    private float score;
    //是否是公告
    boolean announcement = false;
    //是否置顶
    boolean top = false;

    //圈子消息相关
    private Tribe tribe;

    //在板块的位置
    private int forumPosition;
}
