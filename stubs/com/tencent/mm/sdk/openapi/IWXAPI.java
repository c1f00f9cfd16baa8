// Stand-in for the WeChat SDK (closed, not served): the link to the WeChat app, which is not installed here, so
// no request reaches it.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class IWXAPI {

	IWXAPI() {
	}

	public boolean registerApp(String appId) {
		return true;
	}

	public boolean isWXAppInstalled() {
		return false;
	}

	public boolean sendReq(BaseReq req) {
		return false;
	}

	/** No WeChat app answers here, so no intent carries an answer to hand on. */
	public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
		return false;
	}
}
