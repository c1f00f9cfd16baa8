/*
 * Wraps the live-streaming endpoints as static calls that return nothing and keep no state. Every
 * method starts from buildSessionParams, adds its own keys, and hands postAsync three things: a
 * path under /services/5/live, an event name prefixed "LiveService.", and a fastjson TypeReference
 * subclass naming the Result payload type the reply is parsed into. The event name is the only
 * link to the reply here. Each endpoint gets its own distinct event name, so replies of different
 * payload types are kept on separate channels.
 */
package com.elririo.cydarex20.api;

import com.elririo.cydarex20.bean.activity.Address;
import com.elririo.cydarex20.bean.deivce.ClientInfo;
import com.elririo.cydarex20.bean.live.RelateData;
import com.elririo.cydarex20.net.http.RequestParams;

import java.util.List;

public class LiveApi extends BaseService {

    /**
     * 查询直播信息
     * @param liveId liveId
     */
    public static void getLiveInfo(long liveId){
        // Only the live id is sent. The reply parses as a Result holding a LiveInfo, the same
        // payload type that createLive and loadLiveAfterInfo receive under their own events.
        RequestParams params = buildSessionParams();
        params.put("liveId", liveId);

        // 网络请求
        postAsync("/services/5/live/info",params,"LiveService.EVT_LIVE_INFO",new LiveInfoType());
    }

    /**
     * 创建直播
     */
    public static void createLive(String name, Address location, String shareType, String capture,
                                  ClientInfo clientInfo,List<RelateData> relateList){
        // Location, client info and the related-data list go in as objects rather than strings, so
        // their wire form depends on how RequestParams encodes them. The reply parses into a
        // LiveInfo under EVT_LIVE_CREATE.
        RequestParams params = buildSessionParams();
        params.put("name", name);
        params.put("location", location);
        params.put("shareType", shareType);
        params.put("capture", capture);
        params.put("client_info", clientInfo);
        params.put("relateList", relateList);


        // 网络请求
        postAsync("/services/5/live/create",params,"LiveService.EVT_LIVE_CREATE",new LiveCreateType());
    }

    /**
     * 分享至好友或群组
     */
    public static void shareLive(long liveId,String shareType,long groupId,List<Integer> userIdList,int all){
        // groupId, userIdList and all are always sent together whatever shareType is, so every
        // caller must supply a groupId value even when it is not the target. The Void result
        // carries no data payload.
        RequestParams params = buildSessionParams();
        params.put("liveId", liveId);
        params.put("shareType",shareType);
        params.put("groupId", groupId);
        params.put("userIdList",userIdList);
        params.put("all", all);


        // 网络请求
        postAsync("/services/5/live/share",params,"LiveService.EVT_LIVE_SHARE",new LiveShareType());
    }

    /**
     * 开始直播
     */
    public static void startLive(long liveId){
        // Start and stop each send the single liveId and get a Void result. Only the path and
        // event name differ, so callers tell the two replies apart by event.
        RequestParams params = buildSessionParams();
        params.put("liveId", liveId);


        // 网络请求
        postAsync("/services/5/live/liveStart",params,"LiveService.EVT_LIVE_START",new LiveStartType());
    }

    /**
     * 结束直播
     */
    public static void stopLive(long liveId){
        RequestParams params = buildSessionParams();
        params.put("liveId", liveId);


        // 网络请求
        postAsync("/services/5/live/stop",params,"LiveService.EVT_LIVE_STOP",new LiveStopType());
    }

    /**
     * 点赞
     */
    public static void praiseLive(long liveId,int num){
        // num is passed through unchanged with no bound check here, so any int, including 0 or a
        // negative value, reaches the server.
        RequestParams params = buildSessionParams();
        params.put("liveId", liveId);
        params.put("num",num);


        // 网络请求
        postAsync("/services/5/live/praise",params,"LiveService.EVT_LIVE_PRAISE",new LivePraiseType());
    }

    /**
     * 转发直播
     */
    public static void reshareLive(long liveId,long groupId,List<Integer> userIdList,int all){
        // Unlike shareLive, this sends no shareType. The other targeting fields (groupId,
        // userIdList, all) are sent the same way.
        RequestParams params = buildSessionParams();
        params.put("liveId", liveId);
        params.put("groupId",groupId);
        params.put("userIdList", userIdList);
        params.put("all",all);

        // 网络请求
        postAsync("/services/5/live/reshare", params, "LiveService.EVT_LIVE_RESHARE", new LiveReshareType());
    }

     /**
     * 增加分享次数
     */
    public static void incrShareLive(long liveId){
        // Only the live id is sent, and the counter update comes back as a Void result under its
        // own event.
        RequestParams params = buildSessionParams();
        params.put("liveId", liveId);

        // 网络请求
        postAsync("/services/5/live/incrShare", params, "LiveService.EVT_LIVE_INCR_SHARE", new LiveIncrShareType());
    }

    /**
     * 查询访问列表
     */
    public static void loadVisitorHistory(long liveId, long index){
        // index is passed through unchanged. The reply is a plain list of SimpleUser rather than a
        // Page, so no page metadata comes back.
        RequestParams params = buildSessionParams();
        params.put("liveId", liveId);
        params.put("index", index);

        // 网络请求
        postAsync("/services/5/live/visitor/history", params, "LiveService.EVT_LIVE_VISITOR_HISTORY", new LiveVisitorListType());
    }

    /**
     * 删除直播
     */
    public static void deleteLive(long liveId){
        RequestParams params = buildSessionParams();
        params.put("liveId", liveId);

        // 网络请求
        postAsync("/services/5/live/delete", params, "LiveService.EVT_LIVE_DELETE", new LiveDeleteType());
    }

    /**
     * 判断直播是否结束
     */
    public static void isLiveStopped(long liveId){
        // isLiveStopped and getLiveState both return an Integer but use separate events, which
        // keeps the two numbers on different channels.
        RequestParams params = buildSessionParams();
        params.put("liveId", liveId);

        // 网络请求
        postAsync("/services/5/live/isStopped", params, "LiveService.EVT_LIVE_ISSTOP", new LiveIsStoppedType());
    }

    /**
     * 查询直播状态
     */
    public static void getLiveState(long liveId){
        RequestParams params = buildSessionParams();
        params.put("liveId", liveId);

        // 网络请求
        postAsync("/services/5/live/state", params, "LiveService.EVT_LIVE_STATE", new LiveStateType());
    }

    /**
     * 中断直播
     */
    public static void interruptLive(long liveId){
        // The reply carries no data, so it has an event of its own: listeners for
        // LiveService.EVT_LIVE_STATE expect getLiveState's Integer.
        RequestParams params = buildSessionParams();
        params.put("liveId", liveId);

        // 网络请求
        postAsync("/services/5/live/interrupt", params, "LiveService.EVT_LIVE_INTERRUPT", new LiveInterruptType());
    }

    /**
     * 查询直播过程中的数据
     */
    public static void loadDataGroup(long liveId, long commentIndex, long visitorIndex){
        // Two independent positions are sent, one for comments and one for visitors, so each
        // stream can be advanced on its own. Both come back inside one LiveDataGroup.
        RequestParams params = buildSessionParams();
        params.put("liveId", liveId);
        params.put("commentIndex", commentIndex);
        params.put("visitorIndex", visitorIndex);

        // 网络请求
        postAsync("/services/5/live/dataGroup", params, "LiveService.EVT_LIVE_DATAGROUP", new LiveDataGroupType());
    }

    /**
     * 直播后查询
     */
    public static void loadLiveAfterInfo(long liveId){
        RequestParams params = buildSessionParams();
        params.put("liveId", liveId);

        // 网络请求
        postAsync("/services/5/live/info/afterLive", params, "LiveService.EVT_LIVE_AFTER", new LiveAfterType());
    }

    /**
     * 查询对比列表
     */
    public static void loadRrbList(long activityId, int pageIndex){
        // Page size is fixed at 20, so pageIndex selects a block of twenty entries. This request
        // is keyed by activityId rather than liveId.
        RequestParams params = buildSessionParams();
        params.put("activityId", activityId);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", 20);

        // 网络请求
        postAsync("/services/5/live/getActivityContrasts", params, "LiveService.EVT_LIVE_RRB_LIST", new LiveRrbListType());
    }

    /**
     * 观看直播
     */
    public static void watchLive(long liveId){
        // watchLive and leaveLive form a pair with the same single parameter. Both return Void
        // under distinct events.
        RequestParams params = buildSessionParams();
        params.put("liveId", liveId);

        // 网络请求
        postAsync("/services/5/live/userWatch", params, "LiveService.EVT_LIVE_USER_ADD", new LiveUserAddType());
    }

    /**
     * 离开直播
     */
    public static void leaveLive(long liveId){
        RequestParams params = buildSessionParams();
        params.put("liveId", liveId);

        // 网络请求
        postAsync("/services/5/live/userLeave", params, "LiveService.EVT_LIVE_USER_LEAVE", new LiveUserLeaveType());
    }

    /**
     * 查询观看用户
     */
    public static void loadLiveUsers(long liveId, long index){
        // loadLiveUsers pages by index while loadNewLiveUsers filters by timeStamp. Both parse
        // into LiveUserlist, so one handler shape can serve both events.
        RequestParams params = buildSessionParams();
        params.put("liveId", liveId);
        params.put("index", index);

        // 网络请求
        postAsync("/services/5/live/liveUser/list", params, "LiveService.EVT_LIVE_USER_LIST", new LiveUserListType());
    }

    /**
     * 查询时间后的观看用户
     */
    public static void loadNewLiveUsers(long liveId, long timeStamp){
        RequestParams params = buildSessionParams();
        params.put("liveId", liveId);
        params.put("timeStamp", timeStamp);

        // 网络请求
        postAsync("/services/5/live/liveUser/new", params, "LiveService.EVT_LIVE_USER_NEW", new LiveUserNewType());
    }

    /**
     * 屏蔽评论
     */
    public static void banComment(long liveId, long userId){
        // userId names the user whose comments are banned within this live. Both ids are sent as
        // longs.
        RequestParams params = buildSessionParams();
        params.put("liveId", liveId);
        params.put("userId", userId);

        // 网络请求
        postAsync("/services/5/live/commentBan", params, "LiveService.EVT_LIVE_COM_BAN", new LiveCommentBanType());
    }

    /**
     * 发布直播预告: name, poster and start time ("yyyy-MM-dd HH:mm:ss")
     */
    public static void addLiveAdvance(String name, String capture, String startTime){
        // No liveId is sent. The notice is described only by name, capture and startTime.
        RequestParams params = buildSessionParams();
        params.put("name", name);
        params.put("capture", capture);
        params.put("startTime", startTime);

        postAsync("/services/5/live/advance/add", params, "LiveService.EVT_LIVE_ADVANCE_ADD", new VoidResultRef());
    }

    /**
     * 直播预告列表
     */
    public static void refreshAdvances(){
        // The list call needs nothing beyond the session parameters, so buildSessionParams is
        // passed straight in.
        postAsync("/services/5/live/advance/list", buildSessionParams(), "LiveService.EVT_LIVE_ADVANCE_LIST", new LiveAdvanceListType());
    }

    /**
     * 分享直播预告 (counts the share)
     */
    public static void share(long advanceId){
        // The advance id is sent under the key "id", not "advanceId", so renaming the Java
        // parameter leaves the wire key unchanged.
        RequestParams params = buildSessionParams();
        params.put("id", advanceId);

        postAsync("/services/5/live/advance/share", params, "LiveService.EVT_LIVE_ADVANCE_SHARE", new VoidResultRef());
    }
}
