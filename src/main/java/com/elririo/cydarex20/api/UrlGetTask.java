/*
 * Background task behind BaseService.getAsyncNoParams. It sends a GET to the session-prefixed URL,
 * parses the body with the stored TypeReference and reports it to Logger under its event name. A
 * status of 300 or more is reported as a failure with the raw body.
 */
package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.event.Logger;
import com.elririo.cydarex20.net.ApiResponse;
import com.elririo.cydarex20.util.JsonUtils;

final class UrlGetTask implements Runnable {
    final String path;
    final String eventName;
    final TypeReference typeRef;

    UrlGetTask(final String path, final String eventName, final TypeReference typeRef) {
        super();
        
        this.path = path;
        this.eventName = eventName;
        this.typeRef = typeRef;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void run() {
        final ApiResponse response = BaseService.newHttpClient().sendGet(BaseService.toFullUrl(path));
        if (response.getResponseCode() >= 300) {
            Logger.logTaggedMessageWithData(eventName, "HTTP_RESPONSE_FAIL", response.getResult());
        } else {
            final String parsedString = response.getResult();
            
            try {
                final Object parsedResult = JsonUtils.fromJsonWithType(parsedString, typeRef);
    
                Logger.logTaggedMessageWithData(eventName, "HTTP_RESPONSE_SUCCESS", parsedResult);
            } catch (Exception e) {
                // Among the shown tasks, only this one logs the parse exception, through
                // droidparts, before falling back to a Result<String> report; there is no
                // RESULT_NO_LOGIN check here.
                org.droidparts.util.L.w(e);
                BaseService.logParsedResult(eventName, parsedString);
            }
        }
    }
}
