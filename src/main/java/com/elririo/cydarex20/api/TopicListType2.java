/*
 * Type token for Result<List<Topic>>, used by TopicService.getTopicList to decode a plain topic
 * list.
 */
package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.topic.Topic;

import java.util.List;

final class TopicListType2 extends TypeReference<Result<List<Topic>>> {
    /* empty */
}
