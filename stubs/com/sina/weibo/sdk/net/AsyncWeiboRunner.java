// Stand-in for the Sina Weibo SDK (closed, not served): runs Weibo API requests. No run may reach the Weibo
// servers, so every request answers, on the main thread, with a WeiboException.
package com.sina.weibo.sdk.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.exception.WeiboException;

public class AsyncWeiboRunner {

	public AsyncWeiboRunner(Context context) {
	}

	public void requestAsync(final String url, WeiboParameters params, String httpMethod, final RequestListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onWeiboException(new WeiboException("Weibo is not reachable: " + url));
			}
		});
	}
}
