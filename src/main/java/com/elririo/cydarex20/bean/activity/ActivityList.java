/*
 * Holds the backend's list of activity summaries.
 */
package com.elririo.cydarex20.bean.activity;

import java.util.List;

import lombok.Data;
import lombok.Getter;
import lombok.Setter;

/**
 * 后台返回的活动数据
 */
@Setter
@Getter
@Data
public class ActivityList {
    /**
     * Null until set, so check it before iterating.
     */
    List<SimpleActivityInfo> activity_list = null;
}
