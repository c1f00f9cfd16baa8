/*
 * Base for Weibo open-API calls that keeps the context, app key and OAuth token passed to the
 * constructor, for subclasses to use. It sends requests asynchronously with the token attached.
 */
package com.elririo.cydarex20.sinaapi.base;

import android.content.Context;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;
import com.sina.weibo.sdk.utils.LogUtil;

public abstract class WeiboRequestBase {

    private static final String TAG = WeiboRequestBase.class
            .getName();

    protected String appKey;

    protected Oauth2AccessToken accessToken;

    protected Context context;

    public WeiboRequestBase(Context context, String appKey, Oauth2AccessToken accessToken) {
        this.context = context;
        this.appKey = appKey;
        this.accessToken = accessToken;
    }

    protected void sendRequest(String url, WeiboParameters params,
                               String httpMethod, RequestListener listener) {
        // A null token, listener or params, or an empty url or method, only logs an error: no
        // request is made and the listener is never called.
        if (this.accessToken != null && !TextUtils.isEmpty(url)
                && params != null && !TextUtils.isEmpty(httpMethod)
                && listener != null) {
            // The token is added as the access_token parameter on every request that passes the
            // checks.
            params.put("access_token", this.accessToken.getToken());
            AsyncWeiboRunner weiboRunner = new AsyncWeiboRunner(this.context);
            weiboRunner.requestAsync(url, params, httpMethod, listener);
        } else {
            LogUtil.e(TAG, "Argument error!");
        }
    }

}
