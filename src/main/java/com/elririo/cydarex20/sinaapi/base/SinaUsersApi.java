package com.elririo.cydarex20.sinaapi.base;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;

/**
 * Reads a Weibo user's profile (users/show) with the stored access token.
 */
public class SinaUsersApi extends WeiboRequestBase {
	private static final String URL_SHOW = "https://api.weibo.com/2/users/show.json";

	public SinaUsersApi(Context context, String appKey, Oauth2AccessToken accessToken) {
		super(context, appKey, accessToken);
	}

	public void show(long uid, RequestListener listener) {
		WeiboParameters params = new WeiboParameters(appKey);
		params.put("uid", uid);
		sendRequest(URL_SHOW, params, "GET", listener);
	}
}
