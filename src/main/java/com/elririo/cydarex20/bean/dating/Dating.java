/*
 * Describes a single dating post with its creator, place, start time, applicant and viewer counts
 * and an optional linked live room; @Data supplies the accessors, equals, hashCode and toString.
 */
package com.elririo.cydarex20.bean.dating;

import com.elririo.cydarex20.bean.activity.Address;
import com.elririo.cydarex20.bean.live.LiveInfo;
import com.elririo.cydarex20.bean.user.User;

import lombok.Data;

@Data
public class Dating {
    /**
     * Codes for the type field, which is stored as a Byte.
     */
    public static final int TYPE_ALL         = 1;//不限
    public static final int TYPE_PAY_BILL    = 2;//买单
    public static final int TYPE_AA          = 3;//aa制
    public static final int TYPE_COMPENSABLE = 4;//可赔

    /**
     * Codes for the gender field, which is also stored as a Byte.
     */
    public static final int GENDER_ALL     = 1;//不限
    public static final int GENDER_MAN     = 2;//男
    public static final int GENDER_WOMAN   = 3;//女

    private long id;
    private String shareUrl;
    private Integer userId;
    private Long activityId;
    private Byte type;
    private Byte gender;
    /**
     * detail and location start as empty strings, not null.
     */
    private String detail = "";
    private String location = "";
    private String city;
    private long startTime;
    private long displayOrder;
    private long createTime;
    private User creator;
    private Address locationInfo;
    private int applyNum;
    int glanceNum;
    private boolean apply;//当前用户是否已经报名
    private String relateImage;//对应的关联图片
    private Long relateLive;//关联的直播间id
    private LiveInfo retalteLiveInfo;//关联的直播信息
    private int expireState;
    private String movieName;
    private int flower;

    /**
     * Lombok's generated equals calls this on the other object.
     */
    public boolean canEqual(Object o) {
        return o instanceof Dating;
    }
}
