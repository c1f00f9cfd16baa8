/*
 * Movie time-line (axis) requests. Each posts the session parameters plus its own fields and
 * decodes the reply through a type token. getMineAxis and getOtherAxis hit the same getPage path
 * and differ only by the userId key, tag string and token. addAxis and updateAxis send identical
 * fields to different paths.
 */
package com.elririo.cydarex20.api;

import com.elririo.cydarex20.net.http.RequestParams;

import java.util.List;

/**
 * 电影时间轴相关接口
 */
public class TimeLineService extends BaseService {

    public static void getMineAxis(int page) {
        RequestParams params = buildSessionParams();
        params.put("page", page);
        // No userId is sent, unlike getOtherAxis, which posts to the same path.
        postAsync("/services/5/movie/axis/getPage", params, "TimeLineService.EVT_MINE_AXIS", new MineAxisPageRef());
    }

    public static void getOtherAxis(int userId, int page) {
        RequestParams params = buildSessionParams();
        params.put("userId", userId);
        params.put("page", page);
        postAsync("/services/5/movie/axis/getPage", params, "TimeLineService.EVT_OTHER_AXIS", new MovieAxisPageType());
    }

    public static void addAxis(long movieId, long watchTime, String description, List<String> imgListUrl) {
        RequestParams params = buildSessionParams();
        params.put("movieId", movieId);
        params.put("watchTime", watchTime);
        params.put("description", description);
        // The URL list goes under the key imgList, not imgListUrl.
        params.put("imgList", imgListUrl);
        postAsync("/services/5/movie/axis/add", params, "TimeLineService.EVT_ADD_AXIS", new FirstVoidResultType());
    }

    public static void updateAxis(long movieId, long watchTime, String description, List<String> imgListUrl) {
        RequestParams params = buildSessionParams();
        params.put("movieId", movieId);
        params.put("watchTime", watchTime);
        params.put("description", description);
        params.put("imgList", imgListUrl);
        postAsync("/services/5/movie/axis/update", params, "TimeLineService.EVT_UPDATE_AXIS", new SecondVoidResultType());
    }

    public static void getAxis(long movieId) {
        RequestParams params = buildSessionParams();
        params.put("movieId", movieId);
        // Reads a single axis entry for movieId from the getOne path.
        postAsync("/services/5/movie/axis/getOne", params, "TimeLineService.EVT_QUERY_AXIS", new MovieAxisResultType());
    }

}
