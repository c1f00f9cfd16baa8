/*
 * Pairs a Topic with a Page of LiveInfo, reached through Lombok-generated getters and setters.
 */
package com.elririo.cydarex20.bean.topic;

import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.live.LiveInfo;

import lombok.Data;

@Data
public class TopicList {

    Topic topic;

    Page<LiveInfo> pageInfo;

}
