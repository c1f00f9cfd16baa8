/*
 * Builds parameters for activity endpoints and passes each set to the inherited postAsync, along
 * with a path, an event name and a fastjson decode type. Every method is void. Most methods start
 * from buildSessionParams. getIndex instead takes the token as an argument, and submitActivity
 * copies it from the AppSession singleton into the params the caller passed in.
 */
package com.elririo.cydarex20.api;

import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.net.http.RequestParams;

public class ActivityApi extends BaseService {
    /**
     * 活动首页：轮播图和按分类分组的活动; the path and event follow ActivityBusiness.getActivity.
     */
    public static void getIndex(String sessionToken) {
        // Starts from an empty RequestParams rather than buildSessionParams, so the caller chooses
        // which token is sent.
        RequestParams params = new RequestParams();
        params.put("session_token", sessionToken);
        postAsync("/services/video/index", params, "ActivityBusiness.EVT_GETACTIVITY", new IndexResponseRef());
    }

    /**
     * router picks the branch. Only the exact string "create" selects the create path and
     * CreateActivityResultType. Any other value, such as "update" or "edit", selects the update
     * path with EmptyResultRef. A null router throws at equals.
     */
    public static void submitActivity(RequestParams params, String router) {
        String url;
        if (router.equals("create")) {
            url = "/services/activity/create";
        } else {
            url = "/services/activity/update";
        }

        params.put("session_token", AppSession.getInstance().getSessionToken());
        if (router.equals("create")) {
            postAsync(url, params, "ActivityService.EVT_PUBLISH_OR_MODIFY_ACTIVITY", new CreateActivityResultType());
        } else {
            postAsync(url, params, "ActivityService.EVT_PUBLISH_OR_MODIFY_ACTIVITY", new EmptyResultRef());
        }

    }

    /**
     * category maps to a path and extra fields. scene_apply goes to apply. scene_buy goes to buy
     * with category 2, and live_buy goes to buy with category 1. live_subscribe goes to subscribe
     * and adds the current user's telephone, so getCurrentUser() must be non-null. All four share
     * one event and decode type.
     */
    public static void submitActivityAction(long activityId, String category) {


        RequestParams params = buildSessionParams();
        params.put("activity_id", activityId);

        String url = "";
        if (category.equals("scene_apply")) {
            url = "/services/activity/apply";
        } else if (category.equals("scene_buy")) {
            url = "/services/activity/buy";
            params.put("category", 2);
        } else if (category.equals("live_subscribe")) {
            url = "/services/activity/subscribe";
            params.put("telephone", AppSession.getInstance().getCurrentUser().getTelephone());
        } else if (category.equals("live_buy")) {
            url = "/services/activity/buy";
            params.put("category", 1);
        }
        postAsync(url, params, "ActivityService.EVT_APPLY_SUBSCRIBE_BUG", new ActivitySubscribeResultType());

    }
    public static void getActivityDetail(long activityId, String from){
        RequestParams params = buildSessionParams();
        // The id is sent as a string here, so 42 becomes "42"; the other methods put the long
        // directly.
        params.put("activity_id", ""+activityId);
        params.put("from",from);
        postAsync("/services/activity/getOne",params,"ActivityService.EVT_GETACTIVITYDETAIL",new ActivityDetailResultRef());
    }
    public static void deleteActivity(long activityId){
        RequestParams params = buildSessionParams();
        params.put("activity_id",activityId);
        postAsync("/services/activity/delete",params,"ActivityService.EVT_ACTIVITY_DELETE",new VoidResultRef());
    }
    public static void getActivityVote(long activityId){
        RequestParams params = buildSessionParams();
        // Keyed activityId, as in getApplicantPage, while most calls here use activity_id.
        params.put("activityId",activityId);
        postAsync("/services/5/baseVote/getActivityVote",params,"ActivityService.EVT_ACTIVITY_VOTE",new VoteResultType());
    }
    public static void setActivityVote(long voteId, long optTd){
        RequestParams params = buildSessionParams();
        params.put("voteId",voteId);
        // The optTd argument goes out under the key optId.
        params.put("optId",optTd);
        postAsync("/services/5/baseVote/doActivityVote",params,"ActivityService.EVT_ACTIVITY_SET_VOTE",new StringResultRef());
    }
    public static void applyActivity(long activityId, String name, String phone) {
        RequestParams params = buildSessionParams();
        params.put("activity_id",activityId);
        params.put("name",name);
        params.put("telephone",phone);
        postAsync("/services/activity/detailApply", params, "ActivityService.EVT_APPLY", new VoidResultRefFive());
    }
    public static void getApplicantPage(long activity_id, int page) {
        RequestParams params = buildSessionParams();
        params.put("activityId", activity_id);
        params.put("page", page);
        postAsync("/services/activity/applicantPage", params,
                "ActivityService.EVT_APPL_PAGE", new SimpleUserPageType());
    }
}
