/*
 * Posts gift operations. Each method starts from buildSessionParams, adds its own gift fields, and
 * calls postAsync with a gift path, an event string and a decode type for the expected payload.
 * The methods share no state, and none depends on another having been called first.
 */
package com.elririo.cydarex20.api;

import com.elririo.cydarex20.net.http.RequestParams;

public class GiftApi extends BaseService {

    /**
     * id is sent as giftId and count as num. relateId and the string type go out as relateId and
     * relateType.
     */
    public static void giveGift(int count, long relateId, int id, int toUserId,String type) {
        RequestParams params = buildSessionParams();
        params.put("num",count);
        params.put("toUserId",toUserId);
        params.put("relateId",relateId);
        params.put("giftId",id);
        params.put("relateType",type);
        postAsync("/services/5/gift/give",params,"GiftService.EVT_GIFT_GIVE",new GiveGiftResultType());
    }

    public static void exchangeWealthToGift(int id,int count) {
        RequestParams params = buildSessionParams();
        params.put("giftId",id);
        params.put("num",count);
        postAsync("/services/5/gift/wealth2gift",params,"GiftService.EVT_GIFT_WEALTH2GIFT",new ExchangeWealthToGiftResultType());
    }

    public static void exchangeGiftToWealth(int giftId, int num) {
        RequestParams params = buildSessionParams();
        params.put("num",num);
        params.put("giftId",giftId);
        postAsync("/services/5/gift/gift2wealth",params,"GiftService.EVT_GIFT_GIFT2WEALTH",new ExchangeGiftToWealthResultType());
    }

    public static void listNewGifts() {
        RequestParams params = buildSessionParams();
        postAsync("/services/5/gift/newAll",params,"GiftService.EVT_GIFT_ALL_NEW",new NewGiftListResultType());
    }

    public static void getGiftMessageNum() {
        RequestParams params = buildSessionParams();
        postAsync("/services/5/gift/giftMessgaeNum",params,"GiftService.EVT_GIFT_MEG_NUM",new GiftMessageNumResultType());
    }

    /**
     * Paging here uses a start offset plus pageSize, unlike the single page number used by the
     * GroupApi list calls.
     */
    public static void listGiftLog(int start, int pageSize) {
        RequestParams params = buildSessionParams();
        params.put("start",start);
        params.put("pageSize",pageSize);
        postAsync("/services/5/gift/log/list",params,"GiftService.EVT_GIFT_MEG_LIST",new GiftLogPageResultType());
    }

}
