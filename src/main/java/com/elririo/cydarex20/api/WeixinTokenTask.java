/*
 * Fetches a Weixin access token off the caller's thread: BackgroundExecutor runs this Runnable,
 * which requests the fixed URL it was built with and reports through Logger under the access-token
 * tag. A status of 300 or more logs the raw body as a failure. Otherwise the body is parsed into
 * GetWeixinAccessToken; if parsing throws, the exception is logged and the raw response goes to
 * BaseService.logParsedResult.
 */
package com.elririo.cydarex20.api;

import com.elririo.cydarex20.bean.user.GetWeixinAccessToken;
import com.elririo.cydarex20.event.Logger;
import com.elririo.cydarex20.net.ApiResponse;
import com.elririo.cydarex20.util.JsonUtils;

final class WeixinTokenTask implements Runnable {

    final String url;

    WeixinTokenTask(String url) {
        this.url = url;
    }

    @Override
    public void run() {
        ApiResponse res = BaseService.newHttpClient().request(url);
        if (res.getResponseCode() >= 300) {
            Logger.logTaggedMessageWithCategory(
                    "UserService.EVT_GET_WEIXINACCESSTOKEN", "HTTP_RESPONSE_FAIL",
                    res.getResult());
        } else {
            String response = res.getResult();
            try {
                Logger.logTaggedMessageWithData(
                        "UserService.EVT_GET_WEIXINACCESSTOKEN",
                        "HTTP_RESPONSE_SUCCESS",
                        JsonUtils.fromJson(
                                response, GetWeixinAccessToken.class));
            } catch (Exception e) {
                org.droidparts.util.L.e(e);
                BaseService.logParsedResult("UserService.EVT_GET_WEIXINACCESSTOKEN",
                        response);
            }
        }
    }
}
