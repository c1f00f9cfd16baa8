package com.elririo.cydarex20.sinaapi.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;

/**
 * Posts a Weibo status with a picture (statuses/upload), optionally with a location.
 */
public class ShareRequest extends WeiboRequestBase {
	private static final String URL_UPLOAD = "https://api.weibo.com/2/statuses/upload.json";

	public ShareRequest(Context context, String appKey, Oauth2AccessToken accessToken) {
		super(context, appKey, accessToken);
	}

	public void upload(String status, Bitmap bitmap, String lat, String lon, RequestListener listener) {
		WeiboParameters params = new WeiboParameters(appKey);
		params.put("status", status);
		params.put("pic", bitmap);
		if (!TextUtils.isEmpty(lat)) {
			params.put("lat", lat);
		}
		if (!TextUtils.isEmpty(lon)) {
			params.put("long", lon);
		}
		sendRequest(URL_UPLOAD, params, "POST", listener);
	}

	public void share(String status, Bitmap bitmap, String lat, String lon, RequestListener listener) {
		upload(status, bitmap, lat, lon, listener);
	}
}
