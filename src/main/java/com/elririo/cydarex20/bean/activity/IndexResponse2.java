/*
 * Serializable response that holds a list of activity groups, each with an album id, a name, an
 * icon, a hasMore flag and its SimpleActivity entries; Lombok generates the accessors, the
 * equality and the outer toString.
 */
package com.elririo.cydarex20.bean.activity;

import java.io.Serializable;
import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@ToString
@EqualsAndHashCode
public class IndexResponse2 implements Serializable{
    @Setter @Getter List<ActivityGroup> activityGroupList;

    @EqualsAndHashCode
    public static class ActivityGroup implements Serializable {
        @Setter
        @Getter
        int albumId;
        @Setter
        @Getter
        String album = "";
        @Setter
        @Getter
        String icon = "";
        @Setter
        @Getter
        boolean hasMore = false;
        @Setter
        @Getter
        List<SimpleActivity> activityList;

        @Override
        public String toString() {
            return "IndexResponse2.ActivityGroup(albumId=" + getAlbumId() + ", album=" + getAlbum() + ", icon=" + getIcon()
                    + ", hasMore=" + isHasMore() + ", activityList=" + getActivityList() + ")";
        }
    }
}
