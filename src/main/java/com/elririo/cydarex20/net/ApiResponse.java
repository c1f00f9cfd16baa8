package com.elririo.cydarex20.net;

/**
 * What an ApiClient call returns: the HTTP status (600 when the request failed) and the body (or
 * the failure's text).
 */
public interface ApiResponse {
    int getResponseCode();

    String getResult();
}
