/*
 * Sends live-activity and share requests to the server and reports each outcome as a message on
 * the event bus instead of returning it. Every method builds parameters from getRequestParams,
 * posts to an absolute services URL through the shared httpRequestAPI, and then branches on the
 * response code. A code of 0 sends HTTP_RESPONSE_FAIL with the raw result text. Any other code
 * parses the body with fastjson into a typed Result and sends it as HTTP_RESPONSE_SUCCESS under
 * that method's event key. The returned Response is used at once, so each call does all its work
 * on the caller's thread.
 */
package com.elririo.cydarex20.business.user;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.activity.SimpleActivityInfo;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.live.LiveState;
import com.elririo.cydarex20.bean.live.NewShare;
import com.elririo.cydarex20.bean.live.ShareGetResponse;
import com.elririo.cydarex20.business.common.BaseBusiness;
import com.elririo.cydarex20.evenbus.EventHelper;
import com.elririo.cydarex20.http.Response;
import com.elririo.cydarex20.net.http.RequestParams;
import com.elririo.cydarex20.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public class LiveBusiness extends BaseBusiness {
    /**
     * Listeners subscribe by these keys. Each key is used by exactly one method below, and the
     * message's second argument tells success from failure.
     */
    public static final String EVT_GET_LIVE_ACTIVITY = "LiveBusiness.EVT_GET_LIVE_ACTIVITY";

    /**
     * /services/share/add
     */
    public static final String EVT_CREATE_NEW_SHARE = "LiveBusiness.EVT_CREATE_NEW_SHARE";

    public static final String EVT_SHARE_GET = "LiveBusiness.EVT_SHARE_GET";

    public static final String EVT_SHARE_PUBLIC = "LiveBusiness.EVT_SHARE_PUBLIC";

    public static final String EVT_CHECK_LIVE_STATE = "LiveBusiness.EVT_CHECK_LIVE_STATE";

    public static final String EVT_UPDATE_JIXING_LIVE = "LiveBusiness.EVT_UPDATE_JIXING_LIVE";

    public static void getLiveActivity() {
        RequestParams requestParams = getRequestParams();
        String url = getAbsoluteUrl("/services/my/unfinishedActivity");
        Response response = httpRequestAPI.post(url, requestParams);
        // Code 0 is the failure branch. Its payload is the unparsed result string, not a Result
        // object, so listeners must check the tag before casting the payload.
        if (response.getResponseCode() == 0) {
            EventHelper.sendMessage(EVT_GET_LIVE_ACTIVITY, "HTTP_RESPONSE_FAIL", response.getResult());
        } else {
            String result = response.getResult();
            Result<List<SimpleActivityInfo>> listResult = null;
            try {
                // The anonymous TypeReference subclass keeps the full generic type, so fastjson
                // builds a List of SimpleActivityInfo rather than untyped maps.
                listResult = JsonUtils.fromJsonWithType(result,
                        new TypeReference<Result<List<SimpleActivityInfo>>>() {
                        });
                // The parsed Result is sent without inspecting any status it carries, so deciding
                // whether the server accepted the call is left to the listener.
                EventHelper.sendMessage(EVT_GET_LIVE_ACTIVITY, "HTTP_RESPONSE_SUCCESS", listResult);
            } catch (Exception e) {
                // The catch is reached when parsing throws, and also when sending the success
                // message throws. Either way, listeners receive the raw text through
                // sendNotResultOkNotify instead of a success event.
                sendNotResultOkNotify(EVT_GET_LIVE_ACTIVITY, result);
            }
        }
    }

    /**
     * 创建分享活动
     *
     * @param userId
     * @param sign
     **/
    public static void createShareUrl(int userId, String sign) {
        RequestParams requestParams = getRequestParams();
        // userId and sign are added on top of whatever common parameters getRequestParams already
        // supplies.
        requestParams.put("userId", userId);
        requestParams.put("sign", sign);
        String url = getAbsoluteUrl("/services/share/add");
        Response response = httpRequestAPI.post(url, requestParams);
        // The same three-way outcome as getLiveActivity applies: raw failure text on code 0, a
        // Result of NewShare on success, or the not-ok notification when parsing fails.
        if (response.getResponseCode() == 0) {
            EventHelper.sendMessage(EVT_CREATE_NEW_SHARE, "HTTP_RESPONSE_FAIL", response.getResult());
        } else {
            String result = response.getResult();
            Result<NewShare> listResult = null;
            try {
                listResult = JsonUtils.fromJsonWithType(result,
                        new TypeReference<Result<NewShare>>() {
                        });
                EventHelper.sendMessage(EVT_CREATE_NEW_SHARE, "HTTP_RESPONSE_SUCCESS", listResult);
            } catch (Exception e) {
                sendNotResultOkNotify(EVT_CREATE_NEW_SHARE, result);
            }
        }
    }

    public static void shareGet(int userId) {
        RequestParams requestParams = getRequestParams();
        // Only the user id is sent, and the reply is parsed into a Result of ShareGetResponse.
        requestParams.put("userId", userId);
        String url = getAbsoluteUrl("/services/share/get");
        Response response = httpRequestAPI.post(url, requestParams);
        if (response.getResponseCode() == 0) {
            EventHelper.sendMessage(EVT_SHARE_GET, "HTTP_RESPONSE_FAIL", response.getResult());
        } else {
            String result = response.getResult();
            Result<ShareGetResponse> listResult = null;
            try {
                listResult = JsonUtils.fromJsonWithType(result,
                        new TypeReference<Result<ShareGetResponse>>() {
                        });
                EventHelper.sendMessage(EVT_SHARE_GET, "HTTP_RESPONSE_SUCCESS", listResult);
            } catch (Exception e) {
                sendNotResultOkNotify(EVT_SHARE_GET, result);
            }
        }
    }

    public static void publicVideo(long shareId) {
        final RequestParams requestParams = getRequestParams();
        // shareId is a long here, while the share methods above identify the user with an int.
        requestParams.put("shareId", shareId);
        String url = getAbsoluteUrl("/services/share/recommend");
        Response response = httpRequestAPI.post(url, requestParams);
        if (response.getResponseCode() == 0) {
            EventHelper.sendMessage(EVT_SHARE_PUBLIC, "HTTP_RESPONSE_FAIL", response.getResult());
        } else {
            String result = response.getResult();
            Result<Void> listResult = null;
            try {
                // Result of Void means only the envelope is parsed, so listeners get no data body,
                // only whatever status the Result holds.
                listResult = JsonUtils.fromJsonWithType(result, new TypeReference<Result<Void>>() {
                });
                EventHelper.sendMessage(EVT_SHARE_PUBLIC, "HTTP_RESPONSE_SUCCESS", listResult);
            } catch (Exception e) {
                sendNotResultOkNotify(EVT_SHARE_PUBLIC, result);
            }
        }
    }

    /**
     * 检查直播是否开始
     *
     * @param activityId
     */
    public static void checkLiveState(long activityId) {
        RequestParams requestParams = getRequestParams();
        // The activity id is posted to getLiveState, and the answer arrives as a Result of
        // LiveState on EVT_CHECK_LIVE_STATE. Callers polling for a live start have to call this
        // repeatedly, since nothing here retries.
        requestParams.put("activityId", activityId);
        String url = getAbsoluteUrl("/services/activity/getLiveState");
        Response response = httpRequestAPI.post(url, requestParams);
        if (response.getResponseCode() == 0) {
            EventHelper.sendMessage(EVT_CHECK_LIVE_STATE, "HTTP_RESPONSE_FAIL", response.getResult());
        } else {
            String result = response.getResult();
            Result<LiveState> listResult = null;
            try {
                listResult = JsonUtils.fromJsonWithType(result,
                        new TypeReference<Result<LiveState>>() {
                        });
                EventHelper.sendMessage(EVT_CHECK_LIVE_STATE, "HTTP_RESPONSE_SUCCESS", listResult);
            } catch (Exception e) {
                sendNotResultOkNotify(EVT_CHECK_LIVE_STATE, result);
            }
        }
    }

    /**
     * 更新即兴直播的简介和标签
     */
    public static void updateJixingLive(long shareId, ArrayList<String> tags, String sign) {
        RequestParams requestParams = getRequestParams();
        requestParams.put("shareId", shareId);
        // The tags list is handed to RequestParams as a single value alongside shareId and sign.
        requestParams.put("tags", tags);
        requestParams.put("sign", sign);
        String url = getAbsoluteUrl("/services/share/update");
        Response response = httpRequestAPI.post(url, requestParams);
        if (response.getResponseCode() == 0) {
            EventHelper.sendMessage(EVT_UPDATE_JIXING_LIVE, "HTTP_RESPONSE_FAIL", response.getResult());
        } else {
            String result = response.getResult();
            try {
                // Unlike the other methods, the Result is declared inside the try. Behaviour is
                // the same: success sends it, and a throw falls to sendNotResultOkNotify.
                Result<Void> listResult = JsonUtils.fromJsonWithType(result, new TypeReference<Result<Void>>() {
                });
                EventHelper.sendMessage(EVT_UPDATE_JIXING_LIVE, "HTTP_RESPONSE_SUCCESS", listResult);
            } catch (Exception e) {
                sendNotResultOkNotify(EVT_UPDATE_JIXING_LIVE, result);
            }
        }
    }
}
