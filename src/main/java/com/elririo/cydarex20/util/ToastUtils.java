/*
 * Shows short messages through one Toast kept in a static field, so a new message replaces the
 * text of the one on screen instead of queueing another. Every overload funnels into
 * showToastCustom, resolving resource ids to text first and defaulting to the short duration.
 */
package com.elririo.cydarex20.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtils {
	/**
	 * Created on the first show and reused afterwards; ToastCancelTask cancels it.
	 */
	static Toast toast;

	public static void showToastResId(Context context, int resId) {
		String text = context.getString(resId);
		showToast(context, text);
	}

	public static void showToast(Context context, String text) {
		showToastWithDuration(context, text, Toast.LENGTH_SHORT);
	}

	public static void showToastWithDuration(Context context, String text, int duration) {
		showToastCustom(context, text, duration, false);
	}

	public static void showToastCentered(Context context, String text, boolean centerAlign) {
		showToastCustom(context, text, Toast.LENGTH_SHORT, centerAlign);
	}


	/**
	 * Duration and centring apply only when the toast is first created; later calls just swap the
	 * text, so they keep the first call's duration and gravity.
	 */
	public static void showToastCustom(Context context, String text, int duration,
																	 boolean centerAlign) {
		if (toast != null) {
			toast.setText(text);
		} else {
			toast = Toast.makeText(context, text, duration);
			if (centerAlign) {
				toast.setGravity(Gravity.CENTER, 0, 0);
			}
		}
		toast.show();
	}

	public static void show(Context context, String text) {
		showToast(context, text);
	}

	public static void show(Context context, int resId) {
		showToastResId(context, resId);
	}

	public static void show(Context context, String text, int duration) {
		showToastWithDuration(context, text, duration);
	}

	public static void show(Context context, String text, boolean centerAlign) {
		showToastCentered(context, text, centerAlign);
	}

	public static void showToast(Context context, int resId) {
		showToastResId(context, resId);
	}

	public static void showToast(Context context, String text, boolean centerAlign) {
		showToastCentered(context, text, centerAlign);
	}

	private static Runnable cancelToastTask = new ToastCancelTask();
}
