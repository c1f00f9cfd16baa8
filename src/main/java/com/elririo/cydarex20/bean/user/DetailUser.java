/*
 * Lombok bean gathering a user's profile, location, counters and string lists; the int counters
 * default to zero and the lists stay null until set.
 */
package com.elririo.cydarex20.bean.user;

import com.elririo.cydarex20.bean.activity.Address;

import java.util.List;

import lombok.Data;

@Data
public class DetailUser {

    private long index;

    private int id;

    private String alias;

    private String logo;

    private String gender;

    private int state;

    private String sign;

    private String cydarexNo;

    private Address location;

    /**
     * The explicit zero matches Java's default for int, so it changes nothing.
     */
    private int follow = 0;

    private int fans;

    private int followers;

    private int liveCount;

    private int groupCount;

    private int giftCount;

    private int topicCount;

    private int datingCount;

    //最后一次直播的名称
    private String latestLiveName;

    //所有直播内容的标签的集合
    private List<String> tagList;

    //照片集合
    private List<String> photoList;

    private int praiseCount;


}
