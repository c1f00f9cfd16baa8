/*
 * Posts the session parameters plus a page number to the star first-look path and reads the reply
 * as a page of SimpleActivity items.
 */
package com.elririo.cydarex20.api;

import com.elririo.cydarex20.net.http.RequestParams;

/**
 * 明星相关信息
 */
public class StarService extends BaseService {
    /**
     * 首页-发现-首映
     * @param page
     */
    public static void getFirstLook(int page) {
        RequestParams params = buildSessionParams();
        params.put("page", page);
        postAsync("/services/5/star/first/look", params, "StarService.EVT_GET_STAR_QX", new StarLookResultRef());
    }
}
