/*
 * Type token for Result<Page<Topic>>, shared by the discovery and hot topic requests in
 * TopicService.
 */
package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.common.Page;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.topic.Topic;

final class TopicPageType extends TypeReference<Result<Page<Topic>>> {
    /* empty */
}
