/*
 * Pairs a title with a list of activity summaries; Lombok @Data generates its accessors, equals
 * and hashCode.
 */
package com.elririo.cydarex20.ui.othersinfo;

import com.elririo.cydarex20.bean.activity.SimpleActivityInfo;

import java.util.List;

import lombok.Data;

@Data
public class OhtersActivityVo {

    public String title; //标题
    public List<SimpleActivityInfo> activityList;


}
