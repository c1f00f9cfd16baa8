/*
 * Background task behind BaseService.postAsyncRaw. It posts form parameters to the path exactly as
 * given, parses the reply with the stored TypeReference and reports it to Logger under the stored
 * event name. A status of 300 or more is reported as a failure carrying the raw body. A body that
 * does not fit the expected type is retried as Result<String>. If that result is RESULT_NO_LOGIN,
 * the task reports on the keep-alive event and stops; otherwise the body is reported as a plain
 * Result<String> success.
 */
package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.event.Logger;
import com.elririo.cydarex20.net.ApiResponse;
import com.elririo.cydarex20.net.http.RequestParams;
import com.elririo.cydarex20.util.JsonUtils;

final class ParamPostRawTask implements Runnable {
    final String path;
    final RequestParams params;
    final String eventName;
    final TypeReference typeRef;

    ParamPostRawTask(String partialPath, 
            final RequestParams params, 
            final String eventName, 
            final TypeReference typeRef) {
        super();
        
        this.path = partialPath;
        this.params = params;
        this.eventName = eventName;
        this.typeRef = typeRef;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void run() {
        // NOTE - This differs from ParamPostTask - No base URL prepended to the path
        final ApiResponse response = BaseService.newHttpClient().sendPost(path, params);

        // Failures report the raw body, not a parsed Result.
        if (response.getResponseCode() >= 300) {
            Logger.logTaggedMessageWithData(eventName, "HTTP_RESPONSE_FAIL", response.getResult());
        } else {
            final String parsedString = response.getResult();

            try {
                final Object parsedResult = JsonUtils.fromJsonWithType(parsedString, typeRef);
                Logger.logTaggedMessageWithData(eventName, "HTTP_RESPONSE_SUCCESS", parsedResult);
            } catch (Exception e) {
                try {
                    // NOTE There might be an error message instead.
                    final Result<String> parsedResult = JsonUtils.fromJsonWithType(parsedString, new FallbackStringRefTwo(this));

                    // Only the exact string RESULT_NO_LOGIN diverts the report; a null or any
                    // other result falls through to the generic fallback below.
                    if ("RESULT_NO_LOGIN".equals(parsedResult.getResult())) {
                        Logger.logTaggedMessageWithData("UserService.EVT_KEEPALIVE",
                                "RESULT_NO_LOGIN", 
                                parsedResult.getResult());

                        // Returning skips the generic fallback, so the caller's own event gets no
                        // report for this request.
                        return;
                    }
                } catch (Exception ex) {
                    // ignore
                }

                // Reached when the fallback parse threw or returned another result.
                // logParsedResult parses the body again, and nothing here catches an exception
                // from it.
                BaseService.logParsedResult(eventName, parsedString);
            }
        }
    }

}
