/*
 * Share requests. getShareOne posts an id and decodes one SimpleActivity. shareInstant posts an
 * instant id, lists of recipient user and group ids, and an all-fans flag, and decodes a
 * payload-less Result.
 */
package com.elririo.cydarex20.api;

import com.elririo.cydarex20.net.http.RequestParams;

import java.util.ArrayList;

/**
 * 分享相关
 */
public class ShareService extends BaseService {

    /**
     * 通过id获取一个分享
     *
     * @param id
     */
    public static void getShareOne(long id) {
        RequestParams params = buildSessionParams();
        params.put("id", id);
        postAsync("/services/share/getOne", params, "ShareService.EVT_SHARE_GETONE", new ShareGetOneResultRef());
    }

    /**
     * 分享即兴
     *
     * @param instantId
     * @param userIdList
     * @param groupIdList
     * @param isAllfans
     */
    public static void shareInstant(long instantId, ArrayList<Integer> userIdList, ArrayList<Long> groupIdList, int isAllfans) {
        RequestParams params = buildSessionParams();
        params.put("instantId", instantId);
        // The lists are put as whole objects; user ids are Integer while group ids are Long.
        params.put("userIdList", userIdList);
        params.put("groupIdList", groupIdList);
        // isAllfans is sent under the key allFans.
        params.put("allFans", isAllfans);
        postAsync("/services/share/instant", params, "ShareService.EVT_JIXING_SHARE", new ShareInstantResultRef());
    }
}
