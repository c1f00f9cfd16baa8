package com.elririo.cydarex20.bean.message;

import lombok.Data;

/**
 * 活动、系统消息、组消息和动态通知中未读消息的数目
 */
@Data
public class NoReadMessageNum {
    int  activityCount = 0;
    int  systemCount   = 0;
    int  groupCount    = 0;
    int  dynamicCount  = 0;       // 后台返回的动态通知
}
