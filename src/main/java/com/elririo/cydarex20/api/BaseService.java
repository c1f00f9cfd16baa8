/*
 * Shared helpers for the service classes. Each async method wraps its arguments in a Runnable task
 * and hands it to the BackgroundExecutor singleton, so the caller returns before any network I/O
 * happens. The task builds a fresh ApiClient, sends the request, parses the body with the given
 * fastjson TypeReference and passes the outcome to Logger under the caller's event name. The four
 * variants differ only in the task they run: a form POST to a prefixed URL, a POST to the path as
 * given, ParamGetTask (which sends its params with sendMultipartPost), and a GET without
 * parameters.
 */
package com.elririo.cydarex20.api;

import com.alibaba.fastjson.TypeReference;
import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.QKApplication;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.event.Logger;
import com.elririo.cydarex20.net.ApiClient;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.net.http.RequestParams;
import com.elririo.cydarex20.util.BackgroundExecutor;
import com.elririo.cydarex20.util.JsonUtils;

public class BaseService {

    /**
     * Builds the request URL by putting ApiConfig.sessionToken directly before the path with no
     * separator, so each shown path supplies its own leading slash, e.g. "/services/video/hot".
     */
    protected static String toFullUrl(final String partialUrl) {
        return ApiConfig.sessionToken + partialUrl;
    }

    /**
     * Each call returns a new RequestParams holding the current session token and location text
     * from AppSession; callers then add their own fields to it.
     */
    protected static RequestParams buildSessionParams() {
        final RequestParams params = new RequestParams();
        params.put("session_token", AppSession.getInstance().getSessionToken());
        params.put("v", AppSession.getInstance().getLocationText());
        
        return params;
    }

    /**
     * A new ApiClient is made on every call, tied to the application context, so tasks never share
     * a client.
     */
    protected static ApiClient newHttpClient(){
        return new ApiClient(QKApplication.appContext);
    }

    /**
     * Fallback for bodies that did not parse as the expected type: it reparses the body as
     * Result<String> and still reports it with the success tag under the same event. An exception
     * from this second parse is not caught here.
     */
    protected static void logParsedResult(final String eventName, final String jsonText){
        final Result<String> parsedResult = JsonUtils.fromJsonWithType(jsonText, new StringResultRef2());
        Logger.logTaggedMessageWithData(eventName, "HTTP_RESPONSE_SUCCESS", parsedResult);
    }

    /**
     * Fire-and-forget: nothing is returned, and the result reaches callers only through Logger.
     */
    protected static <T> void postAsync(final String path,
                                        final RequestParams params,
                                        final String eventName,
                                        final TypeReference<T> typeRef){
        BackgroundExecutor.getInstance().execute(new ParamPostTask(path, params, eventName, typeRef));
    }

    /**
     * Like postAsync, but ParamPostRawTask sends to the path unchanged, so the caller passes a
     * complete URL.
     */
    protected static <T> void postAsyncRaw(final String path, 
            final RequestParams params, 
            final String eventName, 
            final TypeReference<T> typeRef) {
        BackgroundExecutor.getInstance().execute(new ParamPostRawTask(path, params, eventName, typeRef));
    }

    protected static <T> void getAsync(final String path, 
                                       final RequestParams params, 
                                       final String eventName, 
                                       final TypeReference<T> typeRef) {
        BackgroundExecutor.getInstance().execute(new ParamGetTask(path, params, eventName, typeRef));
    }

    protected static <T> void getAsyncNoParams(final String partialUrl, 
                                         final String eventName, 
                                         final TypeReference<T> typeRef) {
        BackgroundExecutor.getInstance().execute(new UrlGetTask(partialUrl, eventName, typeRef));
    }
    
}
