// Stand-in for the Umeng analytics SDK (closed, not served): records nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void setSessionContinueMillis(long millis) {
	}

	public static void updateOnlineConfig(Context context) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onPageStart(String page) {
	}

	public static void onPageEnd(String page) {
	}
}
