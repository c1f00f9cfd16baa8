/*
 * Builds the comment requests (latest, history, add) on top of the session fields and posts each
 * one asynchronously; the replies are reported under MineService-named event strings. Paging works
 * through start_id and count, with the history call fetching comments below startId.
 * getLastComments and getHistoryComments only forward to the query methods.
 */
package com.elririo.cydarex20.api;

import com.elririo.cydarex20.net.http.RequestParams;

public class CommentService extends BaseService {
    /**
     * 获取最新评论
     * @param startId 要得到的这些评论中startId最大
     * @param count 要得到的评论数
     */
    public static void queryLatestComments(long startId, int count, String type, long id) {
        final RequestParams params = buildSessionParams();

        // start_id and count are turned into strings by concatenating with an empty string, so a
        // count of 20 goes out as "20"; id goes in as a long here.
        params.put("id", id);
        params.put("start_id", "" + startId);
        params.put("type", type);
        params.put("count", "" + count);

        postAsync("/services/comment/get_latest",
                params,
                "MineService.EVT_GETLASTCOMMENT",
                new LatestCommentsRef());
    }

    /**
     * 获得历史评论
     * @param startId 获得比这些评论小的评论
     * @param count  获得评论数
     */
    public static void queryHistoryComments(long startId, int count, String type, long id) {
        final RequestParams params = buildSessionParams();

        // Here id is stringified the same way, unlike in queryLatestComments.
        params.put("id", "" + id);
        params.put("start_id", "" + startId);
        params.put("type", type);
        params.put("count", "" + count);

        postAsync("/services/comment/get_history",
                params,
                "MineService.EVT_GETHISTORYCOMMENT",
                new HistoryCommentsRef());
    }

    /**
     * 发送评论
     * @param msg  评论内容
     * @param senderId 自己的Id
     */
    public static void sendComment(String msg, int senderId, String type, long id, int msgType) {
        final RequestParams params = buildSessionParams();

        // msgType goes in as an int while sender_id is stringified. The reply is parsed as a
        // Result holding a String.
        params.put("id", id);
        params.put("sender_id", "" + senderId);
        params.put("type", type);
        params.put("msg", msg);
        params.put("msgType", msgType);

        postAsync("/services/comment/add",
                params,
                "MineService.EVT_SENDCOMMENT",
                new SendCommentResultRef());
    }

    /**
     * The same as queryLatestComments.
     */
    public static void getLastComments(long startId, int count, String type, long id) {
        queryLatestComments(startId, count, type, id);
    }

    /**
     * The same as queryHistoryComments.
     */
    public static void getHistoryComments(long startId, int count, String type, long id) {
        queryHistoryComments(startId, count, type, id);
    }
}
