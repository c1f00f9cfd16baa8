/*
 * Void-payload Result type token that TopicService.createTopic hands to postAsync.
 */
package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.common.Result;

final class CreateTopicResultType extends TypeReference<Result<Void>> {
    /* empty */
}
