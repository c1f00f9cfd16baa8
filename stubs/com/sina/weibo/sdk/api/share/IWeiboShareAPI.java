// Stand-in for the Sina Weibo SDK (closed, not served): the link to the Weibo app, which is not installed here,
// so it supports no share and sends no answer.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Intent;

public class IWeiboShareAPI {

	IWeiboShareAPI() {
	}

	public boolean registerApp() {
		return true;
	}

	public boolean isWeiboAppSupportAPI() {
		return false;
	}

	public int getWeiboAppSupportAPI() {
		return -1;
	}

	public boolean sendRequest(Activity activity, SendMessageToWeiboRequest request) {
		return false;
	}

	public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
		return false;
	}
}
