package com.elririo.cydarex20.api;

import com.elririo.cydarex20.net.http.RequestParams;

/**
 * 消息和广告; replies arrive as NoticeService.EVT_*.
 */
public class NoticeApi extends BaseService {

    /**
     * 未读消息数
     */
    public static void requestUnreadCount() {
        postAsync("/services/notice", buildSessionParams(), "NoticeService.EVT_GET_NOREAD_NUM", new NoReadNumResultRef());
    }

    /**
     * 最新广告
     */
    public static void requestLatestAd() {
        postAsync("/services/5/ad/latest", buildSessionParams(), "NoticeService.EVT_GET_LATESTAD", new AdResponseResultRef());
    }

    /**
     * 广告详情
     */
    public static void requestAdById(int id) {
        RequestParams params = buildSessionParams();
        params.put("id", id);
        postAsync("/services/5/ad/get", params, "NoticeService.EVT_GET_AD_BYID", new AdResponseResultRef());
    }

    /**
     * 消息列表: comefrom "system" gives the system notices, anything else the activity notices.
     */
    public static void requestNotices(int page, String comefrom) {
        RequestParams params = buildSessionParams();
        params.put("page", page);
        params.put("perPage", 20);
        postAsync("system".equals(comefrom) ? "/services/notice/system" : "/services/notice/activity",
                params, "NoticeService.EVT_GET_MESSAGE", new NoticePageResultRef());
    }

    /**
     * 动态消息列表
     */
    public static void requestDynamics(int page) {
        RequestParams params = buildSessionParams();
        params.put("page", page);
        params.put("perPage", 20);
        postAsync("/services/notice/dynamic", params, "NoticeService.EVT_GET_DONGTAI", new NoticePageResultRef());
    }

    /**
     * 开播提醒开关: 1 on, 0 off
     */
    public static void requestImpromptuSwitch(int state) {
        RequestParams params = buildSessionParams();
        params.put("state", state);
        postAsync("/services/notice/impromptuSwitch", params, "NoticeService.EVT_IMPROMPTU_SWITCH", new VoidResultRef());
    }
}
