/*
 * Background task behind BaseService.getAsync. It sends its parameters with sendMultipartPost to
 * the session-prefixed URL and reports the reply to Logger under the stored event name. A status
 * of 300 or more is reported as a failure with the raw body. Otherwise the body is parsed with the
 * stored TypeReference, and if that throws it is reparsed as Result<String>, without the
 * RESULT_NO_LOGIN check that the POST tasks make.
 */
package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.event.Logger;
import com.elririo.cydarex20.net.ApiResponse;
import com.elririo.cydarex20.net.http.RequestParams;
import com.elririo.cydarex20.util.JsonUtils;

final class ParamGetTask implements Runnable {
    final String path;
    final RequestParams params;
    final String eventName;
    /**
     * The raw type lets one task class serve any result type, which is why run suppresses
     * unchecked warnings.
     */
    final TypeReference typeRef;

    ParamGetTask(final String path, 
            final RequestParams params, 
            final String eventName, 
            final TypeReference typeRef) {
        super();

        this.path = path;
        this.params = params;
        this.eventName = eventName;
        this.typeRef = typeRef;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void run() {
        final ApiResponse response = BaseService.newHttpClient().sendMultipartPost(BaseService.toFullUrl(path), params);
        // Any code from 300 up, such as a 302 or a 500, counts as a failure; only codes below 300
        // get parsed.
        if (response.getResponseCode() >= 300) {
            Logger.logTaggedMessageWithData(eventName, "HTTP_RESPONSE_FAIL",  response.getResult());
        } else {
            final String parsedString = response.getResult();

            try {
                final Object parsedResult = JsonUtils.fromJsonWithType(parsedString, typeRef);
                Logger.logTaggedMessageWithData(eventName, "HTTP_RESPONSE_SUCCESS", parsedResult);
            } catch (Exception e) {
                BaseService.logParsedResult(eventName, parsedString);
            }
        }
    }
}
