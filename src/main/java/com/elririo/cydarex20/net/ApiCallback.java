package com.elririo.cydarex20.net;

import android.os.Message;

import com.elririo.cydarex20.net.http.ResponseHandler;

import org.apache.http.HttpResponse;

/**
 * Stores each request's outcome in the owning ApiClient instead of notifying listeners: the HTTP
 * status is recorded as soon as a response arrives, the body text on success, and on failure a
 * localized error message with status 600.
 */
class ApiCallback extends ResponseHandler {
    final ApiClient client;

    ApiCallback(ApiClient client) {
        this.client = client;
    }

    // 同步处理消息，不经过Handler
    @Override
    protected void sendMessage(Message msg) {
        // Dispatching inline means the results are already set when the blocking request in
        // ApiClient returns.
        handleMessage(msg);
    }

    @Override
    protected void sendResponseMessage(HttpResponse response) {
        // The status is recorded before super handles the body, so a later onFailure can still
        // overwrite it with 600.
        client.statusCode = response.getStatusLine().getStatusCode();
        super.sendResponseMessage(response);
    }

    @Override
    public void onSuccess(String content) {
         client.responseText = content;
    }

    @Override
    public void onFailure(Throwable tr, String content) {
        client.responseText  = client.getErrorMessage(tr, content);
        client.statusCode = 600;
    }
}
