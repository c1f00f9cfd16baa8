/*
 * Holds two LiveInfo lists, liveList and recordList, with Lombok accessors.
 */
package com.elririo.cydarex20.bean.live;

import java.util.List;

import lombok.Data;

/**
 *  关注中直播回调
 */

@Data
public class FollowLiveResponse {
    List<LiveInfo> liveList;
    List<LiveInfo> recordList;
}
