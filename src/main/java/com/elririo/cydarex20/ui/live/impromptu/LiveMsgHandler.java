/*
 * Reacts to numeric event codes from the client SDK. It logs each known code, shows a toast for
 * encoder errors, asks the server for the live state after a connection error, and shows a toast
 * and closes the activity when license validation fails.
 */
package com.elririo.cydarex20.ui.live.impromptu;

import android.os.Handler;
import android.os.Message;

import com.elririo.cydarex20.api.LiveApi;
import com.elririo.cydarex20.util.ToastUtils;

import org.droidparts.util.L;

class LiveMsgHandler extends Handler {

	final LiveImActivity activity;
	
	LiveMsgHandler(LiveImActivity activity) {
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 9999001: 
			L.w("EventType.ERROR_INIT_ENCODER");
			ToastUtils.showToast(activity, "请退出程序重新初始化");
			break;
		case 9999002: 
			L.w("EventType.ERROR_SDCARD_STATUS");
			break;
		case 9999003:
			L.w("EventType.ERROR_SERVER_CONNECT");
			LiveApi.getLiveState(activity.liveInfo.getId());
			break;
		case 9999005:
			L.w("called");
			ToastUtils.showToast(activity, "License验证失败");
			activity.close();
			break;
		default:
			break;
		}
	}
}
