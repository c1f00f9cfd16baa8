/*
 * Serializable Lombok @Data value that nests a list of ActivityGroup and a list of Banner.
 */
package com.elririo.cydarex20.bean.activity;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class IndexResponse implements Serializable {
    List<ActivityGroup> activityGroupList;
    List<Banner> bannerList;

    //返回数据格式
    @Data
    public static class ActivityGroup implements Serializable {
        String category = "";
        /**
         * This list starts null, while category starts empty.
         */
        List<SimpleActivity> activityList;
    }
}
