package com.elririo.cydarex20.net.http;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HttpContext;

/**
 * Runs one request and hands the response, or the I/O error, to its handler.
 */
public class HttpRequestTask implements Runnable {
	private final DefaultHttpClient client;
	private final HttpContext context;
	private final HttpUriRequest request;
	private final ResponseHandler responseHandler;

	public HttpRequestTask(DefaultHttpClient client, HttpContext context, HttpUriRequest request, ResponseHandler responseHandler) {
		this.client = client;
		this.context = context;
		this.request = request;
		this.responseHandler = responseHandler;
	}

	@Override
	public void run() {
		try {
			HttpResponse response = client.execute(request, context);
			if (responseHandler != null) {
				responseHandler.sendResponseMessage(response);
			}
		} catch (IOException e) {
			if (responseHandler != null) {
				responseHandler.sendFailureMessage(e, null);
			}
		} catch (RuntimeException e) {
			// a malformed URL (an empty base, for one) ends here
			if (responseHandler != null) {
				responseHandler.sendFailureMessage(e, null);
			}
		}
	}
}
