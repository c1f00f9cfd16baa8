/*
 * Blocking HTTP client over BaseHttpClient that reports each call's outcome as a Response.
 * sendGet, sendPost and sendMultipartPost pass the shared callback to the inherited get, post or
 * postMultipart; the overridden sendRequest methods run an HttpRequestTask on the caller's thread.
 * The ApiCallback writes the status code and body into this object's fields, and the send method
 * copies them into a new Response. Those fields belong to the instance, so calls on one ApiClient
 * overwrite each other's results.
 */
package com.elririo.cydarex20.net;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.net.http.BaseHttpClient;
import com.elririo.cydarex20.net.http.HttpRequestTask;
import com.elririo.cydarex20.net.http.ResponseHandler;
import com.elririo.cydarex20.net.http.RequestParams;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.Header;
import org.apache.http.HttpException;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HttpContext;

public class ApiClient extends BaseHttpClient {
    /**
     * sendPost sets this to false and sendMultipartPost sets it to true; sendRequest reads it to
     * decide whether to add the default JSON content type when none is passed.
     */
    private boolean jsonRequest = false;
    private Context context;

	public ApiClient(Context ctl) {
		super();
		this.context = ctl;
	}

    /**
     * 建立HTTP请求
     */
    @Override
    protected void sendRequest(DefaultHttpClient httpClient, HttpContext httpContext, HttpUriRequest uriRequest, String contentType, ResponseHandler responseHandler, Context context) {
        // An explicit content type always wins; with none, only the false-flag path gets the JSON
        // UTF-8 header, and the multipart path adds nothing here.
        if (contentType != null) {
            uriRequest.addHeader("Content-Type", contentType);
        } else if (!jsonRequest) {
            contentType = "application/json;charset=utf-8";
            uriRequest.addHeader("Content-Type", contentType);
        }

        // run() is called directly rather than on a new thread, so the request runs on the
        // caller's thread and this method blocks until it ends.
        new HttpRequestTask(httpClient, httpContext, uriRequest, responseHandler).run();
    }

    /**
     * 建立http请求
     */
    @Override
    protected void sendRequestWithHeader(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest, Header header, ResponseHandler responseHandler, Context context) {
        // Adds at most one extra header; a null header is skipped, and this path never sets a
        // content type.
        if( header != null ) uriRequest.addHeader(header);

        new HttpRequestTask(client, httpContext, uriRequest, responseHandler).run();
    }

	/**
	 * Picks a string resource by exception type. An unknown host, an HttpException or a refused
	 * connection gives the HTTP error text. Either timeout type gives the connect error text, and
	 * an HttpResponseException gives its own text. Anything else, including a null exception,
	 * gives the generic network-failure text.
	 */
	public String getErrorMessage(Throwable exception, String content) {
        if (exception instanceof UnknownHostException || exception instanceof HttpException || exception instanceof ConnectException) {
            return context.getResources().getString(R.string.http_exception);
        } else if (exception instanceof ConnectTimeoutException || exception instanceof SocketTimeoutException) {
            return context.getResources().getString(R.string.connect_exception);
        } else if (exception instanceof HttpResponseException) {
            return context.getResources().getString(R.string.http_response_exception);
        } else {
            return context.getResources().getString(R.string.net_fail);
        }
	}

    /**
     * Get请求
     */
    public Response sendGet(String request){
        get(request, null, callback);

        // The debug line runs only when org.droidparts.i.c.a() returns 4 or less; the Response is
        // built either way.
        if( org.droidparts.i.c.a() <= 4 )
            org.droidparts.util.L.d("<====> get url='%s',response=%s", request, responseText);

        // statusCode and responseText hold whatever the callback last wrote, so read this result
        // before the next call on the same client.
        return new Response(statusCode, responseText);
    }

    /**
     * Post请求
     */
    public Response sendPost(String url, RequestParams params){
        // This must come before post so that sendRequest sees false; a value left true by an
        // earlier multipart call would drop the default JSON header.
        jsonRequest = false;

        post(url, params, callback);

        // params.getUrlParams() is turned into JSON with fastjson only for this log text.
        if( org.droidparts.i.c.a() <= 4 )
            org.droidparts.util.L.d("<====> post url='%s',params=%s,response=%s", url, JSON.toJSONString(params.getUrlParams()), responseText );

        return new Response(statusCode, responseText);
    }

    /**
     * Post请求,参数可以包含文件
     */
    public Response sendMultipartPost(String url, RequestParams params) {
        // Set before postMultipart so that sendRequest skips the default JSON content type when no
        // type is supplied.
        jsonRequest = true;

        postMultipart(url, params, callback);

        if( org.droidparts.i.c.a() <= 4 )
            org.droidparts.util.L.d("postMultipartByCydarex  url='%s',params=%s,response=%s", url, JSON.toJSONString(params.getUrlParams()), responseText );

        return new Response(statusCode, responseText);
    }

    /**
     * GET of the url
     */
    public Response request(String url) {
        return sendGet(url);
    }

    /**
     * POST of the params to the url
     */
    public Response request(String url, RequestParams params) {
        // Delegates to sendPost, so the same content-type rules apply.
        return sendPost(url, params);
    }

    protected String responseText;
    /**
     * Created during field initialization with this client, before the constructor body sets
     * context; the same instance is passed to every send method.
     */
    protected ResponseHandler callback= new ApiCallback(this);
    /**
     * Package-private so ApiCallback can write it; the callback sets 600 on failure.
     */
    int statusCode;
}
