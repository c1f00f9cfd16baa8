/*
 * Fastjson type token letting loadMyTopics parse its reply as a Result of Page of Topic.
 */
package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.topic.Topic;

final class MyTopicType extends TypeReference<Result<Page<Topic>>> {
}
