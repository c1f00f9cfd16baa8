package com.elririo.cydarex20.api;

import com.elririo.cydarex20.net.http.RequestParams;

/**
 * 影吧 (a movie bar is a tribe); replies arrive as MovieBarService.EVT_*.
 */
public class MovieBarApi extends BaseService {

    /**
     * 影吧首页: my, hot and latest bars
     */
    public static void requestBarInfo() {
        postAsync("/services/5/movieBar/info", buildSessionParams(), "MovieBarService.EVT_BAR_INFO", new MovieBarRespRef());
    }

    /**
     * 我申请的影吧 and its review state
     */
    public static void requestBarExamine() {
        postAsync("/services/5/movieBar/examine", buildSessionParams(), "MovieBarService.EVT_BAR_EXAMINE", new TribeResultRef());
    }

    /**
     * 申请创建影吧
     */
    public static void createBar(String name, String description, String badge) {
        RequestParams params = buildSessionParams();
        params.put("name", name);
        params.put("description", description);
        params.put("badge", badge);
        postAsync("/services/5/movieBar/create", params, "MovieBarService.EVT_BAR_CREATE", new VoidResultRef());
    }

    /**
     * 某用户的影吧
     */
    public static void requestMyBars(int userId, int page) {
        RequestParams params = buildSessionParams();
        params.put("userId", userId);
        params.put("page", page);
        postAsync("/services/5/movieBar/myBar", params, "MovieBarService.EVT_BAR_MINE", new TribeMinePageType());
    }

    /**
     * 影吧的帖子
     */
    public static void requestBarThreads(long forumId, int page) {
        RequestParams params = buildSessionParams();
        params.put("forumId", forumId);
        params.put("page", page);
        postAsync("/services/5/thread/tribe/common/threadPage", params, "MovieBarService.EVT_BAR_THREAD", new ThreadCommonPageType());
    }
}
