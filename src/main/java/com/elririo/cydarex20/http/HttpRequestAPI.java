/*
 * Turns AsyncHttpClient's callback-driven requests into blocking calls that hand back the outcome.
 * Each public get, post, put or delete passes the shared responseHandler to an inherited request
 * method. The overridden sendRequest and sendRequestMultipart call AsyncHttpRequest.run() on the
 * current thread, and the handler writes the status code and the body, or a localized failure
 * text, into fields that the method reads next. get, post(url, params) and postMultipart wrap both
 * values in a Response, while put, post(url) and both delete forms return only the text.
 */
package com.elririo.cydarex20.http;

import android.content.Context;
import android.os.Message;

import com.elririo.cydarex20.R;
import com.elririo.cydarex20.http.lib.AsyncHttpClient;
import com.elririo.cydarex20.http.lib.AsyncHttpRequest;
import com.elririo.cydarex20.http.lib.AsyncHttpResponseHandler;
import com.elririo.cydarex20.net.http.RequestParams;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.Header;
import org.apache.http.HttpException;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HttpContext;

/**
 * Blocking wrapper around AsyncHttpClient. Each request runs on the calling thread, and its
 * outcome is read back from shared fields, so the request methods are synchronized. Call it off the
 * UI thread.
 */
public class HttpRequestAPI extends AsyncHttpClient{

    private boolean multipart = false;

    /**
     * HTTP status of the last response, or 0 once a failure was reported.
     */
    private int responseCode;

    protected String result;

    /**
     * Needed only to look up the failure texts in onRequestFailed.
     */
    private Context context;

    public HttpRequestAPI(Context context) {
        this.context = context;
    }

    /**
     * Writes responseCode and result, which the public methods read right after the request call
     * returns (the request methods are synchronized: the older screens call them from several
     * threads at once).
     */
    protected AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
        @Override
        protected void sendResponseMessage(HttpResponse response) {
            // Recorded before the response is passed to super; if a failure is reported
            // afterwards, onFailure resets it to 0.
            responseCode = response.getStatusLine().getStatusCode();
            super.sendResponseMessage(response);
        }

        @Override
        protected void sendMessage(Message msg) {
            // Passes each message straight to handleMessage on the current thread instead of
            // sending it on.
            handleMessage(msg);
        }

        @Override
        public void onSuccess(String content) {
            result = content;
        }

        @Override
        public void onFailure(Throwable error, String content) {
            // The text stored in result is picked from the error type; content is not used.
            result = onRequestFailed(error, content);
            responseCode = 0;
        }
    };

    public int getResponseCode() {
        return responseCode;
    }

    @Override
    protected void sendRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest,
            String contentType,
            AsyncHttpResponseHandler responseHandler, Context context) {
        // Non-multipart requests always get a JSON Content-Type, added when none was given and
        // forced over a given one by setHeader; a multipart request gets the given type, or none
        // when it is null.
        if (contentType == null && multipart == false) {
            // 设置默认请求头
            uriRequest.addHeader("Content-Type",
                    "application/json;charset=utf-8");
        } else if (contentType != null && multipart == false) {
            uriRequest.setHeader("Content-Type",
                    "application/json;charset=utf-8");
        } else if (contentType != null) {
            uriRequest.addHeader("Content-Type", contentType);
        }
        // run() executes the request on the caller's thread, so this call blocks.
        new AsyncHttpRequest(client, httpContext, uriRequest, responseHandler).run();
    }


    @Override
    protected void sendRequestMultipart(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest,
            Header contentType, AsyncHttpResponseHandler responseHandler, Context context) {
        if (contentType != null) {
            uriRequest.addHeader(contentType);
        }
        new AsyncHttpRequest(client, httpContext, uriRequest, responseHandler).run();
    }
    public String onRequestFailed(Throwable error, String content) {
        // Tried in order: unreachable host or refused connection, then connect or read timeouts,
        // then HTTP response errors; anything else, a null error included, gets net_fail.
        if (error instanceof UnknownHostException || error instanceof HttpException
                || error instanceof ConnectException) {
            return this.context.getResources().getString(R.string.http_exception);
        }
        if (error instanceof ConnectTimeoutException || error instanceof SocketTimeoutException) {
            return this.context.getResources().getString(R.string.connect_exception);
        }
        if (error instanceof HttpResponseException) {
            return this.context.getResources().getString(R.string.http_response_exception);
        }
        return this.context.getResources().getString(R.string.net_fail);
    }

    public void delete(String url, RequestParams queryParams, AsyncHttpResponseHandler responseHandler) {
        // the params, if any, go into the query string, as get does
        if (queryParams != null && queryParams.getParamString().length() > 0) {
            // Example: "/items?type=1" with params "id=5" becomes "/items?type=1&id=5", and a url
            // without '?' gets '?' as the separator. Null or empty params leave url unchanged.
            url = url + (url.contains("?") ? "&" : "?") + queryParams.getParamString();
        }
        this.delete(url, responseHandler);
    }

    /**
     * synchronized keeps the request and the reads of responseCode and result under one lock, so a
     * request from another thread can't overwrite them in between.
     */
    public synchronized Response get(String url, RequestParams params) {
        get(url, params, responseHandler);
        return new Response(responseCode, result);
    }

    public synchronized Response get(String url) {
        get(url, null, responseHandler);
        return new Response(responseCode, result);
    }

    public synchronized String put(String url, RequestParams params) {
        put(url, params, responseHandler);
        return result;
    }

    public synchronized Response post(String url, RequestParams params) {
        // Cleared so sendRequest uses the JSON Content-Type after an earlier postMultipart.
        multipart = false;
        post(url, params, responseHandler);
        return new Response(responseCode, result);
    }

    /**
     * multipart stays true until post(url, params) or post(url) clears it, and sendRequest reads it.
     */
    public synchronized Response postMultipart(String url, RequestParams params) {
        multipart = true;
        postMultipart(url, params, responseHandler);
        return new Response(responseCode, result);
    }

    public synchronized String post(String url) {
        multipart = false;
        post(url, null, responseHandler);
        return result;

    }

    public synchronized String delete(String url, RequestParams params) {
        delete(url, params, responseHandler);
        return result;
    }
    
    public synchronized String delete(String url) {
        delete(url, null, responseHandler);
        return result;
    }

}
