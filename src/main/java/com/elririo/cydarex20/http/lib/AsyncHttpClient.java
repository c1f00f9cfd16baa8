package com.elririo.cydarex20.http.lib;

import android.content.Context;

import com.elririo.cydarex20.net.http.BaseHttpClient;
import com.elririo.cydarex20.net.http.RequestParams;
import com.elririo.cydarex20.net.http.ResponseHandler;

import org.apache.http.Header;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HttpContext;

/**
 * The legacy client (base of HttpRequestAPI): net.http.BaseHttpClient with its handler type, plus put and delete.
 */
public class AsyncHttpClient extends BaseHttpClient {

	public void put(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		HttpPut put = new HttpPut(url);
		if (params != null) {
			put.setEntity(params.getEntity());
		}
		sendRequest(getHttpClient(), getHttpContext(), put, null, responseHandler, null);
	}

	public void delete(String url, AsyncHttpResponseHandler responseHandler) {
		sendRequest(getHttpClient(), getHttpContext(), new HttpDelete(url), null, responseHandler, null);
	}

	@Override
	protected final void sendRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest, String contentType, ResponseHandler responseHandler, Context context) {
		sendRequest(client, httpContext, uriRequest, contentType, (AsyncHttpResponseHandler) responseHandler, context);
	}

	@Override
	protected final void sendRequestWithHeader(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest, Header header, ResponseHandler responseHandler, Context context) {
		sendRequestMultipart(client, httpContext, uriRequest, header, (AsyncHttpResponseHandler) responseHandler, context);
	}

	protected void sendRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest, String contentType, AsyncHttpResponseHandler responseHandler, Context context) {
		if (contentType != null) {
			uriRequest.addHeader("Content-Type", contentType);
		}
		new AsyncHttpRequest(client, httpContext, uriRequest, responseHandler).run();
	}

	protected void sendRequestMultipart(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest, Header contentType, AsyncHttpResponseHandler responseHandler, Context context) {
		if (contentType != null) {
			uriRequest.addHeader(contentType);
		}
		new AsyncHttpRequest(client, httpContext, uriRequest, responseHandler).run();
	}
}
