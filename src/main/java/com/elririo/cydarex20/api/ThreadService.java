/*
 * Thread, post and vote requests. Each posts the session parameters plus its own fields to a
 * /services/5 path, with a tag string and a type token that decides how the reply is decoded. The
 * four thread-creating methods send the same forum, title, description, live id, image, location
 * and vote-option fields. Only addThread adds threadType and score; the other three differ just in
 * path, tag and token. Moderation calls send a single threadId and expect no payload, while post
 * paging and post adding decode PostPageResponse and Post.
 */
package com.elririo.cydarex20.api;

import com.elririo.cydarex20.bean.activity.Address;
import com.elririo.cydarex20.bean.thread.SimpleVoteOpt;
import com.elririo.cydarex20.net.http.RequestParams;

import java.util.List;

/**
 * 部落、论坛，用户，帖子相关接口
 */
public class ThreadService extends BaseService {

    /**
     * 发布部落、论坛帖子
     */
    public static void addThread(long forumId, byte threadType, String title, String description,
                                 long liveId, List<String> imgList, Address locationInfo, float score, List<SimpleVoteOpt> optList) {
        RequestParams params = buildSessionParams();
        params.put("forumId", forumId);
        // threadType is a byte and goes out as a single numeric value.
        params.put("threadType", threadType);
        params.put("title",title);
        params.put("description", description);
        params.put("liveId", liveId);
        params.put("imgList", imgList);
        // locationInfo, and optList below, are put as whole objects rather than split into
        // separate keys here.
        params.put("locationInfo", locationInfo);
        params.put("score", score);
        params.put("optList", optList);
        // The reply is decoded as a Result of the app's thread bean through ThreadAddResultRef.
        postAsync("/services/5/thread/addThread", params, "ThreadService.EVT_THREAD_COMMENT", new ThreadAddResultRef());
    }

    /**
     * 添加部落帖子
     */
    public static void addTribeThread(long forumId, String title, String description,
                                      long liveId, List<String> imgList, Address locationInfo, List<SimpleVoteOpt> optList) {
        // Sends the same fields as addForumThread and addTribeNews, so a key added to one of these
        // methods is not sent by the others.
        RequestParams params = buildSessionParams();
        params.put("forumId", forumId);
        params.put("title",title);
        params.put("description", description);
        params.put("liveId", liveId);
        params.put("imgList", imgList);
        params.put("locationInfo", locationInfo);
        params.put("optList", optList);
        // Tribe threads go to the tribe path and decode through TribeAddThreadResultRef.
        postAsync("/services/5/thread/tribe/addThread", params, "ThreadService.EVT_TRIBE_COMMENT", new TribeAddThreadResultRef());
    }

    /**
     * 添加电影论坛帖子
     */
    public static void addForumThread(long forumId, String title, String description,
                                      long liveId, List<String> imgList, Address locationInfo, List<SimpleVoteOpt> optList) {
        RequestParams params = buildSessionParams();
        params.put("forumId", forumId);
        params.put("title",title);
        params.put("description", description);
        params.put("liveId", liveId);
        params.put("imgList", imgList);
        params.put("locationInfo", locationInfo);
        params.put("optList", optList);
        // Movie forum threads use the forum path and ForumMovieThreadResultRef, which still
        // decodes a thread bean.
        postAsync("/services/5/thread/forum/addThread", params, "ThreadService.EVT_THREAD_MOVIE", new ForumMovieThreadResultRef());
    }

    /**
     * 添加部落汇报
     */
    public static void addTribeNews(long forumId, String title, String description,
                                    long liveId, List<String> imgList, Address locationInfo, List<SimpleVoteOpt> optList) {
        RequestParams params = buildSessionParams();
        params.put("forumId", forumId);
        params.put("title",title);
        params.put("description", description);
        params.put("liveId", liveId);
        params.put("imgList", imgList);
        params.put("locationInfo", locationInfo);
        params.put("optList", optList);
        // News posts still decode as a thread bean, not as a separate news type.
        postAsync("/services/5/thread/tribe/addNews", params, "ThreadService.EVT_TRIBE_NEWS", new TribeNewsResultRef());
    }

    /**
     * 删除帖子
     */
    public static void deleteThread(long threadId) {
        RequestParams params = buildSessionParams();
        params.put("threadId", threadId);
        postAsync("/services/5/thread/deleteThread", params, "ThreadService.EVT_THREAD_DELETE", new ThreadDeleteResultRef());
    }

    /**
     * 置顶
     */
    public static void putTop(long threadId) {
        RequestParams params = buildSessionParams();
        params.put("threadId", threadId);
        postAsync("/services/5/thread/putTop", params, "ThreadService.EVT_THREAD_TOP", new ThreadTopResultRef());
    }

    /**
     * 精华帖
     */
    public static void putDigest(long threadId) {
        RequestParams params = buildSessionParams();
        params.put("threadId", threadId);
        postAsync("/services/5/thread/putDigest", params, "ThreadService.EVT_THREAD_DIGEST", new ThreadDigestResultRef());
    }

    /**
     * 取消精华帖
     */
    public static void cancelDigest(long threadId) {
        RequestParams params = buildSessionParams();
        params.put("threadId", threadId);
        // Reverses putDigest through its own path, tag and token, taking the same threadId.
        postAsync("/services/5/thread/cancelDigest", params, "ThreadService.EVT_THREAD_DIGEST_CANCEL", new ThreadCancelDigestResultRef());
    }

    /**
     * 分页查询帖子下的评论
     */
    public static void getPostPage(long threadId, int page) {
        RequestParams params = buildSessionParams();
        params.put("threadId", threadId);
        params.put("page", page);
        // The reply is a PostPageResponse, not the generic Page wrapper that other listings use.
        postAsync("/services/5/thread/postPage", params, "ThreadService.EVT_THREAD_POST", new ThreadPostPageResultRef());
    }

    /**
     * 发布评论
     */
    public static void addPost(long threadId, String title, String description) {
        RequestParams params = buildSessionParams();
        params.put("threadId", threadId);
        params.put("title",title);
        params.put("description", description);
        // Unlike the thread creators, a post sends only threadId, title and description, and
        // decodes a Post.
        postAsync("/services/5/thread/addPost", params, "ThreadService.EVT_THREAD_POST_ADD", new ThreadAddPostResultRef());
    }

    /**
     * 删除帖子下评论
     */
    public static void deletePost(long postId) {
        RequestParams params = buildSessionParams();
        params.put("postId", postId);
        // Targets a single post by postId, not the threadId that deleteThread takes.
        postAsync("/services/5/thread/deletePost", params, "ThreadService.EVT_THREAD_POST_DELETE", new ThreadDeletePostResultRef());
    }

    /**
     * 投票
     */
    public static void doVote(long voteId, long optId) {
        RequestParams params = buildSessionParams();
        params.put("voteId", voteId);
        params.put("optId", optId);
        // Voting uses the baseVote path, outside the thread group, and needs both the vote id and
        // the chosen option id.
        postAsync("/services/5/baseVote/doVote", params, "ThreadService.EVT_TRIBE_VOTE", new ThreadVoteResultRef());
    }

}
