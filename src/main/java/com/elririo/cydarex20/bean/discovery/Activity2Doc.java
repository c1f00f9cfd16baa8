package com.elririo.cydarex20.bean.discovery;

import lombok.Data;

@Data
public class Activity2Doc {
    private String id;  //活动id
    public int userId;//创建者id
    private String name;//活动名称
    /**
     * Starts as an empty string, so unset tags are not null.
     */
    private String tags="";//标签
    private String capture;//封面
    private long startTime;//开始日期
    private long createTime;//创建日期
}
