package com.elririo.cydarex20.bean.live;

import lombok.Data;

@Data
public class YugaoGetResponse {
    public static int IMPROMPTU = 0;       // 突发预告
    public static int ACTIVITY = 1;        // 活动预告

    long id;
    Integer userId;
    Byte state;     // 预告的状态
    String name;
    String capture;
    long createTime;        // 预告发布时间
    String userName;
    String userLogo;
    long startTime;
    int advanceType = 0;    // 0-突发预告, 1-活动预告
    long restSec;                   // 预告开始剩余时间
    private long shareCount;
    private String shareAddr;

    int openDirect; // 普通观众进入该频道后，该频道直接开播
    boolean subscribed; //当前用户是否已订阅该频道
}
