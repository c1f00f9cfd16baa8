/*
 * Type token for Result<List<ActivityTopic>>; its generic supertype lets fastjson rebuild the
 * typed list despite erasure.
 */
package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.activity.ActivityTopic;
import com.elririo.cydarex20.bean.common.Result;

import java.util.List;

final class ActivityTopicListType extends TypeReference<Result<List<ActivityTopic>>> {
    /* empty */
}
