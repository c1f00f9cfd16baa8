/*
 * Fetches plaza data using the session parameters. getMessList sends page and pageState and
 * decodes a page of LiveInfo. getStarLive sends only page to the starLive path and decodes a page
 * of SimpleVideo.
 */
package com.elririo.cydarex20.api;

import com.elririo.cydarex20.net.http.RequestParams;

/**
 * 广场接口
 */
public class PlazaService extends BaseService {

    /**
     * 获取广场头部的数据
     * */
    public static void getMessList(int page , String pageState) {
        RequestParams params = buildSessionParams();
        params.put("page", page);
        params.put("pageState", pageState);
        postAsync("/services/5/plaza", params, "PlazaService.EVT_PLAZA_MESS_LIST", new PlazaLiveListResultRef());
    }

    /**
     * 获取明星视频资讯
     * */
    public static void getStarLive(int page) {
        RequestParams params = buildSessionParams();
        params.put("page", page);
        postAsync("/services/5/plaza/starLive", params, "PlazaService.EVT_PLAZA_STARLIVE", new PlazaStarLiveResultRef());
    }

}
