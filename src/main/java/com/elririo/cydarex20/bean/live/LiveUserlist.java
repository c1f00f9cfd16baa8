/*
 * Carries a live user count, a long timeStamp, and two SimpleUser lists, userInList and
 * userOutList.
 */
package com.elririo.cydarex20.bean.live;

import com.elririo.cydarex20.bean.user.SimpleUser;

import java.util.List;

import lombok.Data;

@Data
public class LiveUserlist {
    int liveUserCount;
    long timeStamp;
    List<SimpleUser> userInList;
    List<SimpleUser> userOutList;
}
