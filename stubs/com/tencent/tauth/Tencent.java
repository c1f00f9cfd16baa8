// Stand-in for the Tencent QQ SDK (closed, not served): QQ sign-in and share. The QQ app is not here, so sign-in
// and share answer, on the main thread, as a user who backed out (onCancel).
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

public class Tencent {

	private final QQToken token = new QQToken();

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	private static void cancel(final IUiListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onCancel();
			}
		});
	}

	public int login(Activity activity, String scope, IUiListener listener) {
		cancel(listener);
		return 0;
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		cancel(listener);
	}

	/** Hands a sign-in activity's result to the listener: here always a user who backed out. */
	public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
		cancel(listener);
		return true;
	}

	public boolean isSessionValid() {
		return token.isSessionValid();
	}

	public QQToken getQQToken() {
		return token;
	}

	public void setAccessToken(String accessToken, String expiresIn) {
		token.setAccessToken(accessToken, expiresIn);
	}

	public void setOpenId(String openId) {
		token.setOpenId(openId);
	}
}
