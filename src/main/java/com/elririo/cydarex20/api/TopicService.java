/*
 * Static entry points for topic requests: each starts from the session parameters returned by
 * buildSessionParams, adds its own fields, and hands postAsync a path under /services/5/topic, an
 * event name string and a fastjson type token describing the expected Result shape. None of the
 * methods return anything or keep state of their own, so every call is independent and may be made
 * in any order.
 */
package com.elririo.cydarex20.api;

import com.elririo.cydarex20.bean.topic.TopicForm;
import com.elririo.cydarex20.net.http.RequestParams;

public class TopicService extends BaseService {
    public static void getTopicList() {
        postAsync("/services/5/topic/getTopicList", buildSessionParams(), "TopicService.EVT_GET_TOPIC_LIST",
                new TopicListType2());
    }

    /**
     * The page number is boxed into an Integer before going into the params; the same
     * TopicPageType decodes both this reply and getHotTopic's.
     */
    public static void getDiscoveryTopicList(int page) {
        RequestParams params = buildSessionParams();
        params.put("page", Integer.valueOf(page));
        postAsync("/services/5/topic/getDiscoveryTopicList", params, "TopicService.EVT_GET_DISCOVERY_TOPIC_LIST",
                new TopicPageType());
    }

    /**
     * 热门话题, a page of topics on TopicService.EVT_GET_HOT_TOPIC_LIST
     */
    public static void getHotTopic(int page) {
        RequestParams params = buildSessionParams();
        params.put("page", Integer.valueOf(page));
        postAsync("/services/5/topic/hot", params, "TopicService.EVT_GET_HOT_TOPIC_LIST",
                new TopicPageType());
    }

    public static void createTopic(TopicForm form) {
        RequestParams params = buildSessionParams();
        // A null form throws NullPointerException at the first getter; the four field values
        // themselves are passed on unchecked, nulls included.
        params.put("title", form.getTitle());
        params.put("subtitle", form.getSubtitle());
        params.put("content", form.getContent());
        params.put("poster", form.getPoster());
        postAsync("/services/5/topic/createTopic", params, "TopicService.EVT_SET_TOPIC_CREATE", new CreateTopicResultType());
    }

    public static void getActivityTopicList(long activityId) {

        // The long id is boxed with Long.valueOf; the reply decodes as a plain list of
        // ActivityTopic, not a page.
        RequestParams params = buildSessionParams();
        params.put("activityId", Long.valueOf(activityId));
        postAsync("/services/5/topic/getActivityTopicList", params, "TopicService.EVT_GET_TOPIC_BYACTIVITY",
                new ActivityTopicListType());
    }
}
