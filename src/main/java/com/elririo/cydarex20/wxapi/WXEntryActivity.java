package com.elririo.cydarex20.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.elririo.cydarex20.LoginActivity;
import com.elririo.cydarex20.QKApplication;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

/**
 * 微信的回调页面：授权成功后把code交给LoginActivity
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		QKApplication.weixinApi.handleIntent(getIntent(), this);
		finish();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		QKApplication.weixinApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		if (resp.errCode == 0 && resp instanceof SendAuth.Resp) {
			LoginActivity.weixinAuth(((SendAuth.Resp) resp).code);
		}
		finish();
	}
}
