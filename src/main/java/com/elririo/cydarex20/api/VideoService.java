/*
 * Posts the video endpoints asynchronously through BaseService, and each reply is reported under
 * its own event name.
 */
package com.elririo.cydarex20.api;

import com.elririo.cydarex20.net.http.RequestParams;

public class VideoService extends BaseService {
    public static void queryActivityEnd(long id) {
        // queryActivityEnd and queryPlayState start from an empty RequestParams, so no
        // session_token or v field is sent, unlike forwardVideo and queryHotVideos.
        final RequestParams params = new RequestParams();
        params.put("id", id);

        postAsync("/services/video/overRemain", 
                params, 
                "VideoService.EVT_QUERY_ACTIVITY_END", 
                new OverRemainResultRef());
    }

    public static void queryPlayState(long id, String type) {
        final RequestParams params = new RequestParams();
        params.put("id",id);
        params.put("type",type);

        postAsync("/services/video/playState", 
                params, 
                "VideoService.EVT_GET_PALYSTATE", 
                new PlayStateResultRef());
    }

    public static void forwardVideo(long videoId, String videoType){
        RequestParams params = buildSessionParams();
        params.put("video_id", videoId);
        params.put("video_type", videoType);

        // The event name passed here is an empty string, so the parsed reply is reported under
        // that empty name.
        postAsync("/services/video/forward_incr",
                params,
                "",
                new ForwardResultRef());
    }

    public static void queryHotVideos(){
        // Sends only the session fields and parses the list with HotActivitiesRef.
        postAsync("/services/video/hot",
                buildSessionParams(),
                "VideoService.EVT_SEARCH_HOT",
                new HotActivitiesRef());

    }
}
