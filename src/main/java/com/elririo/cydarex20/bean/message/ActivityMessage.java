package com.elririo.cydarex20.bean.message;

import lombok.Data;

@Data
public class ActivityMessage {
    public long id;   // 活动id
    public String name;
    public String creator; // 活动发起人
    public String addr;    // 活动地点
    public Long start;      // 开始时间
    public int auditState;        // 审核状态
}
