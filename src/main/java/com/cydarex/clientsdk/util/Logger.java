package com.cydarex.clientsdk.util;

import android.util.Log;

/**
 * 日志模块: ClientSdk.init 设置输出级别 (android.util.Log 的优先级), 低于该级别的日志不输出.
 */
public class Logger {
	private static final String TAG = "ClientSdk";

	private static volatile int level = Log.VERBOSE;

	public static void init(int logLevel) {
		level = logLevel;
	}

	public static void debug(String format, Object... args) {
		write(Log.DEBUG, format, args);
	}

	public static void info(String format, Object... args) {
		write(Log.INFO, format, args);
	}

	public static void warn(String format, Object... args) {
		write(Log.WARN, format, args);
	}

	public static void error(String format, Object... args) {
		write(Log.ERROR, format, args);
	}

	public static void error(Throwable e) {
		if (level <= Log.ERROR) {
			Log.e(TAG, String.valueOf(e), e);
		}
	}

	static void write(int priority, String format, Object... args) {
		if (priority < level) {
			return;
		}
		String text = (args == null || args.length == 0) ? format : String.format(format, args);
		Log.println(priority, TAG, text);
	}
}
