package com.elririo.cydarex20.util;

import android.content.Context;

/**
 * 设置项：影片详情里人人播是否有新内容的提示
 */
public class SettingsUtil {

	public static void setTipVisible(Context context, boolean visible) {
		context.getSharedPreferences("setting", Context.MODE_PRIVATE).edit().putBoolean("rrb_tip_visible", visible).commit();
	}
}
