package com.elririo.cydarex20.api;

import com.elririo.cydarex20.bean.activity.Address;
import com.elririo.cydarex20.net.http.RequestParams;

/**
 * 电影、微电影、影评、话题直播和电影评论; replies arrive as MovieService.EVT_*.
 */
public class MovieApi extends BaseService {

    /**
     * 电影列表: type "now" (正在热映), "future" (即将上映) or "sort" (排行), each with its own event.
     */
    public static void requestMovieInfo(int page, String type) {
        String eventName = "MovieService.EVT_GET_MOVIE_INFO";
        if ("future".equals(type)) {
            eventName = "MovieService.EVT_GET_MOVIE_FUTURE";
        } else if ("sort".equals(type)) {
            eventName = "MovieService.EVT_GET_MOVIE_SORT";
        }
        postAsync("/services/5/movie/list", movieListParams(page, type), eventName, new MovieResultRef());
    }

    /**
     * 正在热映, as requestMovieInfo(page, "now")
     */
    public static void getMovieInfoByPage(int page) {
        requestMovieInfo(page, "now");
    }

    /**
     * 正在热映, read as tags (添加标签)
     */
    public static void requestNowMovies(int page) {
        postAsync("/services/5/movie/list", movieListParams(page, "now"), "MovieService.EVT_GET_MOVIE_INFO_NOW_TAG", new MovieResultTagRef());
    }

    private static RequestParams movieListParams(int page, String type) {
        RequestParams params = buildSessionParams();
        params.put("page", page);
        params.put("type", type);
        return params;
    }

    /**
     * 电影详情
     */
    public static void requestDetail(long movieId) {
        RequestParams params = buildSessionParams();
        params.put("id", movieId);
        postAsync("/services/5/movie/detail", params, "MovieService.EVT_GET_MOVIE_DETAIL", new MovieDetailRef());
    }

    /**
     * 微电影列表
     */
    public static void requestMicroMovies(int page) {
        RequestParams params = buildSessionParams();
        params.put("page", page);
        postAsync("/services/5/microMovie/list", params, "MovieService.EVT_GET_MOVIE_M_LIST", new MicroMoviePageRef());
    }

    /**
     * 微电影详情
     */
    public static void requestMicroMovieDetail(long id) {
        RequestParams params = buildSessionParams();
        params.put("id", id);
        postAsync("/services/5/microMovie/detail", params, "MovieService.EVT_GET_MOVIE_M_DETAIL", new MicroMovieDetailRef());
    }

    /**
     * 微电影详情, as requestMicroMovieDetail
     */
    public static void getMovieDetail(long id) {
        requestMicroMovieDetail(id);
    }

    /**
     * 打卡 (movie talks) list
     */
    public static void requestMovieTalks(int page) {
        RequestParams params = buildSessionParams();
        params.put("page", page);
        postAsync("/services/5/movie/talk/list", params, "MovieService.EVT_GET_MOVIE_T_LIST", new MovieTalkPageRef());
    }

    /**
     * 影评: all of a movie's reviews
     */
    public static void requestForumThreads(long movieId, int page) {
        postAsync("/services/5/thread/forum/threadPage", reviewParams(movieId, page, "all"), "MovieService.EVT_GET_MOVIE_YP_LIST", new ThreadZPageRef());
    }

    /**
     * 影评: the reviews against (差评)
     */
    public static void requestConThreads(long movieId, int page) {
        postAsync("/services/5/thread/forum/threadPage", reviewParams(movieId, page, "con"), "MovieService.EVT_GET_MOVIE_YP_CD_LIST", new ThreadZPageRef());
    }

    /**
     * 影评: the reviews for (好评)
     */
    public static void requestProThreads(long movieId, int page) {
        postAsync("/services/5/thread/forum/threadPage", reviewParams(movieId, page, "pro"), "MovieService.EVT_GET_MOVIE_YP_KD_LIST", new ThreadZPageRef());
    }

    private static RequestParams reviewParams(long movieId, int page, String type) {
        RequestParams params = buildSessionParams();
        params.put("movieId", movieId);
        params.put("page", page);
        params.put("type", type);
        return params;
    }

    /**
     * 话题的直播列表
     */
    public static void requestLivePages(int page, long topicId) {
        RequestParams params = buildSessionParams();
        params.put("page", page);
        params.put("topicId", topicId);
        postAsync("/services/5/topic/livePage", params, "MovieService.EVT_GET_LIVE_PAGE_LIST", new TopicLiveListRef());
    }

    /**
     * 话题的直播列表, as requestLivePages
     */
    public static void getLivePageList(int page, long topicId) {
        requestLivePages(page, topicId);
    }

    /**
     * 电影评论
     */
    public static void sendComment(long id, int senderId, String msg, Address address, int msgType) {
        postAsync("/services/comment/add", commentParams(id, senderId, msg, address, msgType), "MovieService.EVT_SET_COMMENT_LIST", new SendCommentResultRef());
    }

    /**
     * 电影评论, as sendComment
     */
    public static void postComment(long id, int senderId, String msg, Address address, int msgType) {
        sendComment(id, senderId, msg, address, msgType);
    }

    /**
     * 电影评论 with a rating
     */
    public static void addMovieComment(long id, int senderId, String msg, Address address, int msgType, int rating) {
        RequestParams params = commentParams(id, senderId, msg, address, msgType);
        params.put("rating", rating);
        postAsync("/services/comment/add", params, "MovieService.EVT_SET_COMMENT_LIST", new SendCommentResultRef());
    }

    private static RequestParams commentParams(long id, int senderId, String msg, Address address, int msgType) {
        RequestParams params = buildSessionParams();
        params.put("id", id);
        params.put("sender_id", "" + senderId);
        params.put("type", "movie");
        params.put("msg", msg);
        params.put("msgType", msgType);
        params.put("address", address);
        return params;
    }
}
