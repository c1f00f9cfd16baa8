// Stand-in for the Baidu Frontia SDK (closed, not served): third-party sign-in. No platform app or service is
// here, so sign-in answers, on the main thread, as a user who backed out (onCancel), and the user-info query,
// with nobody signed in, fails.
package com.baidu.frontia.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class FrontiaAuthorization {

	public enum MediaType { SINAWEIBO, QZONE, QQFRIEND, WEIXIN, WEIXIN_FRIEND, WEIXIN_TIMELINE }

	public void enableSSO(String mediaType, String appKey) {
	}

	public void authorize(Activity activity, String mediaType, final FrontiaAuthorizationListener.AuthorizationListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onCancel();
			}
		});
	}

	public void getUserInfo(String mediaType, final FrontiaAuthorizationListener.UserInfoListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onFailure(-1, "not signed in");
			}
		});
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
