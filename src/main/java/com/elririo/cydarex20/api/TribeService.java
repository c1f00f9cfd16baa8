/*
 * Static request builders for tribe features such as membership, thread and product listings,
 * rankings and admin changes. Each method starts from buildSessionParams, adds its own identifiers
 * and paging values boxed as Long or Integer, then calls postAsync with a /services/5 path, an
 * event name string and a type token naming the Result shape to decode. Methods return nothing and
 * keep no state of their own.
 */
package com.elririo.cydarex20.api;

import com.elririo.cydarex20.net.http.RequestParams;

import java.util.List;

public class TribeService extends BaseService {
    /**
     * Sends only the session parameters; the reply decodes as a single TribeInfo rather than a
     * page.
     */
    public static void getTribeInfo() {
        postAsync("/services/5/tribe/info", buildSessionParams(), "TribeService.EVT_TRIBE_INFO", new TribeInfoType());
    }

    /**
     * Posts to the tribe feed path but decodes with ThreadPageType, so the result is a page of
     * bean.thread.Thread.
     */
    public static void getEssencePosts(int page) {
        RequestParams params = buildSessionParams();
        params.put("page", Integer.valueOf(page));
        postAsync("/services/5/tribe/feed", params, "TribeService.EVT_ESSENCE_POST", new ThreadPageType());
    }

    /**
     * Sends the tribe key as id; leaveTribe and joinTribe name theirs tribeId, so the key name
     * differs by endpoint.
     */
    public static void getTribeDetail(long id) {
        RequestParams params = buildSessionParams();
        params.put("id", Long.valueOf(id));
        postAsync("/services/5/tribe/detail", params, "TribeService.EVT_TRIBE_DETAIL", new TribeDetailType());
    }

    /**
     * Check-in uses the same id key as getTribeDetail and expects only a Void-payload Result.
     */
    public static void checkInTribe(long id) {
        RequestParams params = buildSessionParams();
        params.put("id", Long.valueOf(id));
        postAsync("/services/5/tribe/checkIn", params, "TribeService.EVT_TRIBE_CHECK", new CheckInResultType());
    }

    public static void leaveTribe(long tribeId) {
        RequestParams params = buildSessionParams();
        params.put("tribeId", Long.valueOf(tribeId));
        postAsync("/services/5/tribe/leave", params, "TribeService.EVT_TRIBE_LEAVE", new LeaveTribeResultType());
    }

    public static void joinTribe(long tribeId) {
        RequestParams params = buildSessionParams();
        params.put("tribeId", Long.valueOf(tribeId));
        postAsync("/services/5/tribe/join", params, "TribeService.EVT_TRIBE_JOIN", new JoinTribeResultType());
    }

    /**
     * Posts to the same /tribe/join path and event name as joinTribe but sends the whole list
     * under tribeList instead of one tribeId; how the list is encoded is left to RequestParams.
     */
    public static void joinTribes(List<Long> tribeList) {
        RequestParams params = buildSessionParams();
        params.put("tribeList", tribeList);
        postAsync("/services/5/tribe/join", params, "TribeService.EVT_TRIBE_JOIN", new JoinTribesResultType());
    }

    /**
     * forumId and page select the thread page; getNewsThreads sends the same keys to a different
     * path and decodes TribeNewsResponse entries instead.
     */
    public static void getCommonThreads(long forumId, int page) {
        RequestParams params = buildSessionParams();
        params.put("forumId", Long.valueOf(forumId));
        params.put("page", Integer.valueOf(page));
        postAsync("/services/5/thread/tribe/common/threadPage", params, "TribeService.EVT_TRIBE_COMMON", new ThreadCommonPageType());
    }

    public static void getNewsThreads(long forumId, int page) {
        RequestParams params = buildSessionParams();
        params.put("forumId", Long.valueOf(forumId));
        params.put("page", Integer.valueOf(page));
        postAsync("/services/5/thread/tribe/news/page", params, "TribeService.EVT_TRIBE_NEWS", new TribeNewsPageType());
    }

    /**
     * Goods come from the shop product list endpoint, keyed by id and page, decoded as Product
     * pages.
     */
    public static void getTribeGoods(long id, int page) {
        RequestParams params = buildSessionParams();
        params.put("id", Long.valueOf(id));
        params.put("page", Integer.valueOf(page));
        postAsync("/services/5/shop/productList", params, "TribeService.EVT_TRIBE_GOODS", new ProductPageType());
    }

    /**
     * Works decode as a page of MovieDetail.
     */
    public static void getTribeWorks(long id, int page) {
        RequestParams params = buildSessionParams();
        params.put("id", Long.valueOf(id));
        params.put("page", Integer.valueOf(page));
        postAsync("/services/5/tribe/works", params, "TribeService.EVT_TRIBE_WORKS", new MovieDetailPageType());
    }

    /**
     * The only request here that also lets the caller set pageSize; the others send just page.
     */
    public static void getTribeGroups(long id, int page, int pageSize) {
        RequestParams params = buildSessionParams();
        params.put("id", Long.valueOf(id));
        params.put("page", Integer.valueOf(page));
        params.put("pageSize", Integer.valueOf(pageSize));
        postAsync("/services/5/tribe/group", params, "TribeService.EVT_TRIBE_GROUP", new GroupPageType2());
    }

    /**
     * Ranking of tribes by page with no tribe id; the result is a Page of Tribe.
     */
    public static void getTopTribes(int page) {
        RequestParams params = buildSessionParams();
        params.put("page", Integer.valueOf(page));
        postAsync("/services/5/tribe/top", params, "TribeService.EVT_TRIBE_TOP", new TribePageType());
    }

    /**
     * Fans ranking for one tribe; unlike getTopTribes it decodes into a TribeFansTopResponse
     * object, not a Page.
     */
    public static void getFansTop(long id, int page) {
        RequestParams params = buildSessionParams();
        params.put("id", Long.valueOf(id));
        params.put("page", Integer.valueOf(page));
        postAsync("/services/5/tribe/fansTop", params, "TribeService.EVT_TRIBE_FANS_TOP", new TribeFansTopType());
    }

    /**
     * Members decode as a TribeUsersResp wrapper rather than a Page, though a page number is still
     * sent.
     */
    public static void getTribeMembers(long id, int page) {
        RequestParams params = buildSessionParams();
        params.put("id", Long.valueOf(id));
        params.put("page", Integer.valueOf(page));
        postAsync("/services/5/tribe/tribeUsers", params, "TribeService.EVT_TRIBE_MEMBER", new TribeUsersType());
    }

    /**
     * tribeId is boxed as Long but userId as Integer, matching the int parameter; cancelAdmin
     * sends the same pair.
     */
    public static void addAdmin(long tribeId, int userId) {
        RequestParams params = buildSessionParams();
        params.put("tribeId", Long.valueOf(tribeId));
        params.put("userId", Integer.valueOf(userId));
        postAsync("/services/5/tribe/tribeAdmin/add", params, "TribeService.EVT_TRIBE_ADMIN", new AddAdminResultType());
    }

    /**
     * Differs from addAdmin only in path, event name and type token.
     */
    public static void cancelAdmin(long tribeId, int userId) {
        RequestParams params = buildSessionParams();
        params.put("tribeId", Long.valueOf(tribeId));
        params.put("userId", Integer.valueOf(userId));
        postAsync("/services/5/tribe/tribeAdmin/cancel", params, "TribeService.EVT_TRIBE_ADMIN_CANCEL", new CancelAdminResultType());
    }

    /**
     * Material replies decode through TribeTopType into a TribeTopResp.
     */
    public static void getTribeMaterial(long id) {
        RequestParams params = buildSessionParams();
        params.put("id", Long.valueOf(id));
        postAsync("/services/5/tribe/material", params, "TribeService.EVT_TRIBE_MATERIAL", new TribeTopType());
    }

    /**
     * Sends the given userId alongside the session parameters; results decode as a Page of Tribe
     * via TribeMinePageType.
     */
    public static void getMyTribes(int userId, int page) {
        RequestParams params = buildSessionParams();
        params.put("userId", Integer.valueOf(userId));
        params.put("page", Integer.valueOf(page));
        postAsync("/services/5/tribe/myTribe", params, "TribeService.EVT_TRIBE_MINE", new TribeMinePageType());
    }

    /**
     * keyword is passed unmodified, with no trimming or empty check here.
     */
    public static void searchTribes(String keyword, int page) {
        RequestParams params = buildSessionParams();
        params.put("keyword", keyword);
        params.put("page", Integer.valueOf(page));
        postAsync("/services/5/search/tribe", params, "TribeService.EVT_TRIBE_SEARCH", new TribeSearchPageType());
    }

    /**
     * Sends only starId besides the session fields and expects a Void-payload Result.
     */
    public static void incrStar(long starId) {
        RequestParams params = buildSessionParams();
        params.put("starId", Long.valueOf(starId));
        postAsync("/services/5/tribe/incrStar", params, "TribeService.EVT_TRIBE_SEARCH", new IncrStarResultType());
    }

}
