// Stand-in for the WeChat SDK (closed, not served): the link to the WeChat app, which is not installed here, so
// no request reaches it.
package com.tencent.mm.sdk.openapi;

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
}
