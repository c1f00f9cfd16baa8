package com.elririo.cydarex20.net.http;

import android.content.Context;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * HTTP client: builds the request and hands it to sendRequest, which subclasses override to
 * add headers and to run it.
 */
public class BaseHttpClient {
	private static final int TIMEOUT = 10 * 1000;

	/**
	 * One pooled client for all instances, so that connections are reused and the clients of
	 * several threads may run at once.
	 */
	private static final DefaultHttpClient httpClient = createHttpClient();

	private static DefaultHttpClient createHttpClient() {
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, TIMEOUT);
		PoolingClientConnectionManager manager = new PoolingClientConnectionManager();
		manager.setDefaultMaxPerRoute(8);
		return new DefaultHttpClient(manager, params);
	}

	protected DefaultHttpClient getHttpClient() {
		return httpClient;
	}

	protected HttpContext getHttpContext() {
		return new BasicHttpContext();
	}

	/**
	 * The params, if any, go into the query string.
	 */
	public void get(String url, RequestParams params, ResponseHandler responseHandler) {
		if (params != null) {
			String query = params.getParamString();
			if (query.length() > 0) {
				url = url + (url.contains("?") ? "&" : "?") + query;
			}
		}
		sendRequest(httpClient, getHttpContext(), new HttpGet(url), null, responseHandler, null);
	}

	/**
	 * The params, if any, go as a JSON body.
	 */
	public void post(String url, RequestParams params, ResponseHandler responseHandler) {
		HttpPost post = new HttpPost(url);
		if (params != null) {
			post.setEntity(params.getEntity());
		}
		sendRequest(httpClient, getHttpContext(), post, null, responseHandler, null);
	}

	/**
	 * The params and files go as a multipart/form-data body.
	 */
	public void postMultipart(String url, RequestParams params, ResponseHandler responseHandler) {
		HttpPost post = new HttpPost(url);
		HttpEntity entity = (params != null ? params : new RequestParams()).getMultipartEntity();
		post.setEntity(entity);
		sendRequestWithHeader(httpClient, getHttpContext(), post, entity.getContentType(), responseHandler, null);
	}

	protected void sendRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest, String contentType, ResponseHandler responseHandler, Context context) {
		if (contentType != null) {
			uriRequest.addHeader("Content-Type", contentType);
		}
		new HttpRequestTask(client, httpContext, uriRequest, responseHandler).run();
	}

	protected void sendRequestWithHeader(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest, Header header, ResponseHandler responseHandler, Context context) {
		if (header != null) {
			uriRequest.addHeader(header);
		}
		new HttpRequestTask(client, httpContext, uriRequest, responseHandler).run();
	}
}
