/*
 * Wraps the profile, contacts and personal-content endpoints as static calls. Each builds session
 * parameters, adds request keys, and posts asynchronously with an event name prefixed
 * "MineService." and a fastjson TypeReference for the reply. Several endpoints are shared:
 * /services/my/fans serves group fans, the fans list and contacts; /services/5/my/info serves own
 * and other info; getMyTopic and getMyDating serve both self and others. For those shared paths,
 * only the event name and the parse type tell the replies apart. Paths mix the /services/my and
 * /services/5/my prefixes, so a new call must copy the exact path of its endpoint.
 */
package com.elririo.cydarex20.api;

import com.elririo.cydarex20.net.http.RequestParams;

public class MineApi extends BaseService {

    /**
     * 意见反馈
     */
    public static void sendFeedBack(String content){
        // The text goes under the key feed_content, and the Void result carries no data payload.
        RequestParams params = buildSessionParams();
        params.put("feed_content", content);

        // 网络请求
        postAsync("/services/my/feedBack", params, "MineService.EVT_FEED_BACK", new FeedBackType());
    }

     /**
     * 按群组查询粉丝
     */
    public static void loadRfansByGroup(int userId, int page,long groupId){
        // Posts to the same fans path as the fans list and contacts calls, adding groupId, and
        // parses with RfansByGroupType under its own event.
        RequestParams params = buildSessionParams();
        params.put("user_id", userId);
        params.put("page",page);
        params.put("groupId",groupId);

        // 网络请求
        postAsync("/services/my/fans", params, "MineService.EVT_RFANSBYGROUP",new RfansByGroupType());
    }

    /**  关注或粉丝列表
     */
    public static synchronized void loadUserFollowsOrFans(int userId,int page,int followType,String source){
        // synchronized locks on MineApi.class, so concurrent calls build and post one at a time.
        // Page size is fixed at 20.
        RequestParams params = buildSessionParams();
        String evt = "";
        String url = "";
        params.put("user_id",userId);
        params.put("page",page);
        params.put("perPage",20);

        // Only followType 1 selects follows. Any other value, including 0 or 2, falls through to
        // fans, so an unknown type loads fans without complaint.
        if(1 == followType){//我的关注
            url = "/services/my/follows";
            evt = "MineService.EVT_GETUSERFOLLOWOR";
        }else{
            url = "/services/my/fans";
            evt = "MineService.EVT_GETUSERFANS";
        }
        // One UserListType serves both branches, since follows and fans share the Page of User
        // payload.
        UserListType type = new UserListType();

        // 查看他人时事件名加后缀 "O"
        if(source.equals("other")){
            // Example: followType 2 with source "other" posts to /services/my/fans under
            // MineService.EVT_GETUSERFANSO. source must be non-null, because equals is called on
            // it.
            evt = evt+"O";
            postAsync(url, params,evt, type);
        }else{
            postAsync(url, params, evt, type);
        }
    }

    /**
     * 获取联系人
     * @param userId 用户id
     * @param activityId 活动id
     * @param page 分页加载
     */
    public static void loadContacts(int userId,long activityId,int showInPrivate,int page){
        // user_id, page and perPage are put as strings (for example, userId 7 becomes "7"), while
        // activityId and showInPrivate stay numeric. The reply is parsed with UserPageType under
        // EVT_GET_CONTACTS.
        RequestParams params = buildSessionParams();
        params.put("user_id", "" + userId);
        params.put("page", "" + page);
        params.put("activityId", activityId);
        params.put("showInPrivate", showInPrivate);
        params.put("perPage", "20");

        // 网络请求
        postAsync("/services/my/fans", params, "MineService.EVT_GET_CONTACTS", new UserPageType());
    }

    /**
     * 获取联系人分组
     * @param page 分页
     */
    public static void loadContactGroups(int page){
        // Pages of 20 contact groups, parsed with GroupPageType.
        RequestParams params = buildSessionParams();
        params.put("page",page);
        params.put("perPage",20);
        postAsync("/services/my/contactGroup", params, "MineService.EVT_GET_CONTACT_GROUP", new GroupPageType());
    }


    /**
     * 获取自己的信息
     * @param userId 用户id
     */
    public static void loadMyInfo(int userId){
        // Shares its path with loadOtherInfo; only the event and the parse type differ, and here
        // the reply is read as DetailUserType.
        RequestParams params = buildSessionParams();
        params.put("userId", userId);
        postAsync("/services/5/my/info", params, "MineService.EVT_MY_INFO", new DetailUserType());
    }

    /**
     * 获取他人的信息
     * @param userId 用户id
     */
    public static void loadOtherInfo(int userId){
        RequestParams params = buildSessionParams();
        params.put("userId", userId);
        postAsync("/services/5/my/info", params, "MineService.EVT_OTHER_INFO", new DetailUserInfoType());
    }

    /**
     * 获取他人的信息
     * @param userId 用户id
     */
    public static void loadOtherInfoV2(int userId){
        // Shares the event MineService.EVT_OTHER_INFO with loadOtherInfo but parses into
        // OtherInfoUserType, so a listener on that event may receive either payload type depending
        // on which call was made.
        RequestParams params = buildSessionParams();
        params.put("userId", userId);
        postAsync("/services/5/my/info/v2", params, "MineService.EVT_OTHER_INFO", new OtherInfoUserType());
    }

    /**
     * 获取标签作品展示
     * @param userId 用户id
     */
    public static void loadOtherInfoV2Detail(int userId){
        // Detail companion to loadOtherInfoV2, with its own event and a UserWorks payload.
        RequestParams params = buildSessionParams();
        params.put("userId", userId);
        postAsync("/services/5/my/info/v2Detail", params, "MineService.EVT_OTHER_INFO_DETAIL", new OtherInfoV2DetailType());
    }

    /**
     * 获取自己的直播
     * @param userId 用户id
     * @param page 分页
     */
    public static void loadMyLive(int userId,int page,String pageState){
        // pageState is passed through as given alongside page. Results come back as a Page of
        // LiveDetail.
        RequestParams params = buildSessionParams();
        params.put("userId", userId);
        params.put("page", page);
        params.put("pageState", pageState);
        postAsync("/services/5/my/live", params, "MineService.EVT_MY_LIVE", new MyLiveType());
    }

    /**
     * 获取用户观看过的直播
     * @param userId 用户id
     */
    public static void loadWatchedLive(int userId){
        RequestParams params = buildSessionParams();
        params.put("userId", userId);
        postAsync("/services/5/my/watchedLive", params, "MineService.EVT_MY_WATCHED_LIVE", new WatchedLiveType());
    }

    /**
     * 获取钱包信息
     */
    public static void loadMyWealth(){
        // Only session parameters are sent, and the wealth reply parses as a bare Integer.
        RequestParams params = buildSessionParams();
        postAsync("/services/5/my/wealth", params, "MineService.EVT_MY_QUDD", new WealthType());
    }

    /**
     * 获取创建的圈子
     */
    public static void loadCreatedGroups(){
        // The reply is a plain list of Group, not a Page.
        RequestParams params = buildSessionParams();
        postAsync("/services/5/my/createdGroup", params, "MineService.EVT_MY_CRETE_GROUP", new CreatedGroupType());
    }

    /**
     * 我的话题
     */
    public static void loadMyTopics(int page)
    {
        // No userId is sent, unlike loadOtherTopics on the same path, so the user is left to the
        // session parameters.
        RequestParams params = buildSessionParams();
        params.put("page", page);

        postAsync("/services/5/my/getMyTopic", params, "MineService.EVT_GET_MINE_TOPIC", new MyTopicType());
    }

    /**
     * 他人的话题
     */
    public static void loadOtherTopics(int userId,int page){
        RequestParams params = buildSessionParams();
        params.put("userId", userId);
        params.put("page", page);
        postAsync("/services/5/my/getMyTopic", params, "MineService.EVT_GET_OTHER_TOPIC", new OtherTopicType());
    }

    /**
     * 是否关注
     */
    public static void isFollowing(int userId)
    {
        // The follow state comes back as an Integer through FollowStateType.
        RequestParams params = buildSessionParams();
        params.put("userId", userId);
        postAsync("/services/5/my/isFollow", params, "MineService.EVT_GET_MINE_FOLLOW", new FollowStateType());
    }

    /**
     * 我的活动
     */
    public static void loadMyDating(int page,String pageState){
        // Same path as loadOtherDating; leaving out userId is the only request difference, and the
        // event and parse type differ.
        RequestParams params = buildSessionParams();
        params.put("page", page);
        params.put("pageState", pageState);

        postAsync("/services/5/my/getMyDating", params, "MineService.EVT_GET_MINE_DATING_LIST", new MyDatingType());
    }

    /**
     * 他人的活动
     */
    public static void loadOtherDating(int userId,int page,String pageState){
        RequestParams params = buildSessionParams();
        params.put("userId", userId);
        params.put("page", page);
        params.put("pageState", pageState);

        postAsync("/services/5/my/getMyDating", params, "MineService.EVT_GET_OTHER_DATING_LIST", new OtherDatingType());
    }

    /**
     * 申请的活动
     */
    public static void loadMyApplyDating(int page,String pageState){
        RequestParams params = buildSessionParams();
        params.put("page", page);
        params.put("pageState", pageState);

        postAsync("/services/5/my/getMyApplyDating", params, "MineService.EVT_GET_MINE_DATING_APPLY_LIST", new MyDatingApplyType());
    }

    /**
     * 订单列表
     */
    public static void loadMyProductOrders(int page)
    {
        // Pages of orders parse with Product as the item type.
        RequestParams params = buildSessionParams();
        params.put("page", page);

        postAsync("/services/5/my/productOrder", params, "MineService.EVT_GET_MINE_DINGDAN", new ProductOrderType());
    }

    /**
     * 我们去看电影
     */
    public static void loadWeSeeAMovie(int userId,int page){
        // Takes a userId and page like the other-user calls and parses pages of ActivityGyt.
        RequestParams params = buildSessionParams();
        params.put("userId", userId);
        params.put("page", page);
        postAsync("/services/5/my/weSeeAMovie", params, "MineService.EVT_GET_MINE_GYT_LIST", new WeSeeAMovieType());
    }
}
