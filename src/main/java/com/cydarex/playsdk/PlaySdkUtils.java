package com.cydarex.playsdk;

import android.content.Context;

/**
 * 播放 SDK 的初始化和版本
 */
public class PlaySdkUtils {
	private static final String VERSION = "1.0.0";

	/**
	 * @param context 应用程序Context对象
	 * @param logLevel 底层日志级别 (android.util.Log 的优先级)
	 */
	public static synchronized void init(Context context, int logLevel) {
		QkMediaPlayer.loadLibrariesOnce(null);
		QkMediaPlayer.native_setLogLevel(logLevel);
	}

	public static String getVersion() {
		return VERSION;
	}
}
