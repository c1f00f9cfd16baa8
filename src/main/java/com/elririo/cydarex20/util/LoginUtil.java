package com.elririo.cydarex20.util;

import android.content.Context;

import com.elririo.cydarex20.dao.GroupRecord;
import com.elririo.cydarex20.utils.ConfigureManagerUtil;

/**
 * 登录用户的本地记录
 */
public class LoginUtil {

	/** 保存用户创建或加入的群, 每个用户每个群一份 */
	public static boolean saveGroup(GroupRecord group) {
		return CacheUtil.saveObject(group, "group_" + group.getUserId() + "_" + group.getGroupId());
	}

	public static boolean isLogin(Context context) { return AppPreferences.isLoggedIn(context); }

	/** 直播设置: 硬编码、码流类型、开播前的屏幕方向提示, 存在 ConfigureManagerUtil 的设置里 */
	public static boolean isHardwareEncoding(Context context) { return ConfigureManagerUtil.getVideoEncoding(context); }

	public static int getBitrate(Context context) { return ConfigureManagerUtil.getVideoStreamType(context); }

	public static boolean isScreenOrientationEnabled(Context context) { return ConfigureManagerUtil.getLiveScreenOrientation(context); }

	/** 直播是否同步到 Facebook 主页 (AppConfig.fbPageId) */
	public static boolean isFbSync(Context context) {
		return context.getSharedPreferences("setting", Context.MODE_PRIVATE).getBoolean("fb_sync", false);
	}

	/** 长按删除等一次性提示是否已显示过, 以提示名区分 */
	public static boolean isTipShown(Context context, String tip) {
		return context.getSharedPreferences("tip_shown", Context.MODE_PRIVATE).getBoolean(tip, false);
	}

	public static void setTipShown(Context context, String tip) {
		context.getSharedPreferences("tip_shown", Context.MODE_PRIVATE).edit().putBoolean(tip, true).commit();
	}
}
