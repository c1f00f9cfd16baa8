/*
 * Stores P2P server settings in a private SharedPreferences file named by runTimeInfo, using the
 * key names in RunTimeFlag. putP2pConfigInfo writes four server strings, a port and a user id in
 * one commit. selectP2PCofigInfo reads them back into locals, and init returns its result, which
 * is false in every case.
 */
package com.elririo.cydarex20.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 *  <p>需要保存和更新的数据持久化工具类</p>
 */
public class PersistInfoHelper {
	/**
	 * 保存运行标识的文件名称
	 */
	private static String runTimeInfo = "Mobile_IPC_RunTimeInfo";

	public static boolean init(Context context){
		return selectP2PCofigInfo(context);
	}
	/**
	 * 保存P2P设备相关信息
	 * @param context
	 * @param server1
	 * @param server2
	 * @param server3
	 * @param server4
	 * @param port
	 * @param userId
	 */
	public static void putP2pConfigInfo(Context context,String server1,String server2,String server3,String server4,int port,int userId){
		SharedPreferences preferences = context.getSharedPreferences(runTimeInfo, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(RunTimeFlag.SERVER1, server1);
		editor.putString(RunTimeFlag.SERVER2, server2);
		editor.putString(RunTimeFlag.SERVER3, server3);
		editor.putString(RunTimeFlag.SERVER4, server4);
		editor.putInt(RunTimeFlag.SERVER_PORT, port);
		editor.putInt(RunTimeFlag.USERID, userId);
		// commit writes synchronously and returns whether it succeeded; that result is not checked
		// here.
		editor.commit();
	}
	/**
	 * 获取P2P设备相关信息
	 * @param context
	 */
	public static boolean selectP2PCofigInfo(Context context){
		SharedPreferences preferences = context.getSharedPreferences(runTimeInfo, Context.MODE_PRIVATE);
		// Missing keys fall back to an empty string for each server, 60007 for the port and -1 for
		// the user id.
		String server1 = preferences.getString(RunTimeFlag.SERVER1, "");
		String server2 = preferences.getString(RunTimeFlag.SERVER2, "");
		String server3 = preferences.getString(RunTimeFlag.SERVER3, "");
		String server4 = preferences.getString(RunTimeFlag.SERVER4, "");
		int port = preferences.getInt(RunTimeFlag.SERVER_PORT, 60007);
		int userId = preferences.getInt(RunTimeFlag.USERID, -1);
		return false;
	}

	/**
	 * 保存标识的名称
	 *
	 */
	private static class RunTimeFlag {
		/**
		 * Keys shared by every read and write of the runTimeInfo preferences; renaming one changes
		 * which stored value is found.
		 */
		public static String IS_CURRENT_FLAG = "IS_CURRENT_FLAG";
		public static String UPDATE_FORCE_FLAG = "UPDATE_FORCE_FLAG";
		public static String DOWNLOAD__URL = "DOWNLOAD__URL";
		public static String SERVER_URL = "SERVER_URL";
		public static String VERSION_STRING = "VERSION_STRING";
		public static String SERVER1 = "SERVER1";
		public static String SERVER2 = "SERVER2";
		public static String SERVER3 = "SERVER3";
		public static String SERVER4 = "SERVER4";
		public static String USERID = "USERID";
		public static String SERVER_PORT = "SERVER_PORT";
	}
}
