/*
 * Receives WeChat SDK requests and responses through empty callbacks, so every event is accepted
 * and ignored.
 */
package com.elririo.cydarex20.wxapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

public class IWeiXinAPIHandler implements IWXAPIEventHandler{

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
	}
}
