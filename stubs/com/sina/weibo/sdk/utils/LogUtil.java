// Stand-in for the Sina Weibo SDK (closed, not served): its logger.
package com.sina.weibo.sdk.utils;

import android.util.Log;

public class LogUtil {

	public static void e(String tag, String message) {
		Log.e(tag, message);
	}
}
