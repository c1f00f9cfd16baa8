/*
 * Easemob send callback for one-to-one live messages; each event only writes an info log line, and
 * nothing is reported back.
 */
package com.elririo.cydarex20.util;

import com.easemob.EMCallBack;
import com.nostra13.universalimageloader.utils.L;

final class LiveSendCallback implements EMCallBack {

	@Override
	public void onSuccess() {
		L.i("sendMessage=========>onOk");
	}

	@Override
	public void onError(int code, String error) {
		L.i("sendMessage=========>onError");
	}

	@Override
	public void onProgress(int progress, String status) {
		L.i("sendMessage=========>onProgress");
	}

}
