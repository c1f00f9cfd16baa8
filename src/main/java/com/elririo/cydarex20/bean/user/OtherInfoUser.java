/*
 * Carries another user's public profile, counters, tags, photos and timeline entries as one
 * serializable value; Lombok's @Data generates accessors, equals, hashCode and toString from every
 * field.
 */
package com.elririo.cydarex20.bean.user;

import com.elririo.cydarex20.bean.TimeLine.MovieAxis;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * Every field feeds equals and hashCode, including the sort index. Two profiles that differ only
 * in that index are therefore unequal.
 */
@Data
public class OtherInfoUser implements Serializable{
    //排序
    private long index;
    /**
     *  用户ID
     */
    private int id;
    /**
     * 趣看Id
     */
    String cydarexNo;
    /**
     * 用户昵称/别名
     *
     */
    private String alias;
    /**
     *  用户头像
     * */
    private String logo;
    /**
     * 性别
     */
    private String gender;
    /**
     * 状态
     */
    private int state;
    /**
     * 签名
     */

    private String sign;
    /**
     *  标签列表
     */
    private List<String> tagList;

    /**
     *  所在地区
     */
    String city;

    /**
     *  关注数
     */
    private int follow=0;
    /**
     *  粉丝数
     */
    private int fans;
    /**
     *  回访数
     */
    private int followers;
    /**
     * 直播次数
     */
    private int liveCount;
    /**
     * 组队次数
     */
    private int groupCount;
    /**
     * 礼物个数
     */
    private int giftCount;
    /**
     *  点赞数
     */
    private long praiseCount;
    /**
     * 勋章列表
     */
    List<Integer> badgeList;

    /**
     *  出生日期
     */
    private long birthday;
    /**
     *  电影分类标签
     */
    private List<String> movieList;
    /**
     *  图片路径列表
     */
    private List<String> photoList;
    /*
      人生轴
     */
    private List<MovieAxis> movieAxisList;
    /**
     * 人生轴分享地址
     */
    private String movieAxisShareUrl;

    /**
     * Lombok's generated equals calls the other object's canEqual, so only OtherInfoUser instances
     * or subclasses can compare equal.
     */
    public boolean canEqual(Object o) {
        return o instanceof OtherInfoUser;
    }
}
