package com.cydarex.clientsdk.utils;

import android.util.Log;

import com.cydarex.clientsdk.util.Logger;

/**
 * SDK 内部日志, 按 format + args 或 Throwable 输出, 交给日志模块 {@link Logger}.
 */
public class QLog {

	public static void d(String format, Object... args) {
		Logger.debug(format, args);
	}

	public static void i(String format, Object... args) {
		Logger.info(format, args);
	}

	public static void w(String format, Object... args) {
		Logger.warn(format, args);
	}

	public static void w(Throwable e) {
		Logger.warn(Log.getStackTraceString(e));
	}

	public static void e(String format, Object... args) {
		Logger.error(format, args);
	}

	public static void e(Throwable e) {
		Logger.error(e);
	}
}
