/*
 * Lombok data holder summarising a user's works in five categories, each with a count and an
 * OtherUserWorkList list.
 */
package com.elririo.cydarex20.bean.user;

import java.util.List;

import lombok.Data;

@Data
public class UserWorks {
    /**
     * Nothing here ties a count to the size of its list.
     */
    private int liveCount;
    private int tribeCount;
    private int movieBarCount;
    private int datingCount;
    private int activityInfoCount;
    private List<OtherUserWorkList> liveList;
    private List<OtherUserWorkList> tribeList;
    private List<OtherUserWorkList> movieBarList;
    private List<OtherUserWorkList> datingList;
    private List<OtherUserWorkList> activityInfoList;
}
