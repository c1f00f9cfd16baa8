package com.elririo.cydarex20.http.lib;

import com.elririo.cydarex20.net.http.HttpRequestTask;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HttpContext;

/**
 * The request task of the legacy client (HttpRequestAPI); the same as net.http.HttpRequestTask.
 */
public class AsyncHttpRequest extends HttpRequestTask {

	public AsyncHttpRequest(DefaultHttpClient client, HttpContext context, HttpUriRequest request, AsyncHttpResponseHandler responseHandler) {
		super(client, context, request, responseHandler);
	}
}
