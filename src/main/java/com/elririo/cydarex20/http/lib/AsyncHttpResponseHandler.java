package com.elririo.cydarex20.http.lib;

import com.elririo.cydarex20.net.http.ResponseHandler;

/**
 * The response handler of the legacy client (HttpRequestAPI); the same as net.http.ResponseHandler.
 */
public class AsyncHttpResponseHandler extends ResponseHandler {
}
