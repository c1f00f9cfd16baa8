package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.topic.TopicList;

/**
 * Reply of a topic's live list.
 */
final class TopicLiveListRef extends TypeReference<Result<TopicList>> {
}
