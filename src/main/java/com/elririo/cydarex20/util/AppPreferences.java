/*
 * Reads and writes the app's small persistent settings through Android SharedPreferences. Most
 * static methods open a named preference file with the given Context and commit synchronously.
 * Login data (account, password, tip and profile fields) share one file, video and audio settings
 * another, and message switches a third. Getters return fixed defaults when a key was never
 * written, and several methods only forward to another. The chat-message save writes to
 * CacheUtil's object files instead, so it depends on CacheUtil having been given a Context first.
 */
package com.elririo.cydarex20.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.dao.ChatMessage;

import java.util.HashMap;
import java.util.Map;

public class AppPreferences {
	
	/**
	 * Returns true only while the stored flag is absent or true, and that same call writes false,
	 * so each later call returns false. For example, the first call returns true and stores false;
	 * the second call returns false.
	 */
	public static boolean checkFirstStartup(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("first_startup", Context.MODE_PRIVATE);
		boolean flag = preferences.getBoolean("is_first_startup", true);
		if (flag)
			markFirstStartupDone(context);
		return flag;
	}

	/**
	 * Writes the flag that checkFirstStartup reads, so calling this early makes checkFirstStartup
	 * return false even on the first run.
	 */
	public static void markFirstStartupDone(Context context) {
		context.getSharedPreferences("first_startup", Context.MODE_PRIVATE).edit().putBoolean("is_first_startup", false).commit();
	}

	/**
	 * Stores the two values under "account" and "pwd" in login_info and returns commit's result,
	 * which is false when the write to disk failed.
	 */
	public static boolean saveLoginInfo(Context context, String acc, String pwd) {
		return context.getSharedPreferences("login_info", Context.MODE_PRIVATE).edit().putString("account", acc).putString("pwd", pwd).commit();
	}

	/**
	 * Same effect and result as saveLoginInfo.
	 */
	public static boolean saveAccount(Context context, String acc, String pwd) {
		return saveLoginInfo(context, acc, pwd);
	}
	
	/**
	 * Overwrites the password with an empty string instead of removing the key and leaves the
	 * account as it is, so getPassword returns "" either way.
	 */
	public static boolean clearPassword(Context context) {
		return context.getSharedPreferences("login_info", Context.MODE_PRIVATE).edit().putString("pwd", "").commit();
	}

	/**
	 * Returns "" when no account was ever saved.
	 */
	public static String getAccount(Context context) {
		return context.getSharedPreferences("login_info", Context.MODE_PRIVATE).getString("account", "");
	}

	public static String getPassword(Context context) {
		return context.getSharedPreferences("login_info", Context.MODE_PRIVATE).getString("pwd", "");
	}
	
	/**
	 * Answers only from AppSession's current user being non-null, so a saved account by itself
	 * does not count as logged in.
	 */
	public static boolean isLoggedIn(Context context) {
		String account = getAccount(context);
		String pwd = getPassword(context);
		return AppSession.getInstance().getCurrentUser() != null;
	}
	/**
	 * Kept in login_info beside the credentials; getLoginTip returns "" until one is saved.
	 */
	public static void saveLoginTip(Context context, String tip) {
		context.getSharedPreferences("login_info", Context.MODE_PRIVATE).edit().putString("login_tip", tip).commit();
	}

	public static String getLoginTip(Context context) {
		return context.getSharedPreferences("login_info", Context.MODE_PRIVATE).getString("login_tip", "");
	}
	/**
	 * Writes all six profile fields in one commit into login_info, next to account and password,
	 * and drops commit's result. A null argument acts like removing that key, which getUserInfo
	 * then reads back as "".
	 */
	public static void saveUserInfo(Context context, String id, String name, String headUrl, String gender, String unionid, String type) {
		context.getSharedPreferences("login_info", Context.MODE_PRIVATE).edit()
		.putString("id", id)
		.putString("name", name)
		.putString("headUrl", headUrl)
		.putString("gender", gender)
		.putString("unionid", unionid)
		.putString("type", type).commit();
	}

	/**
	 * Forwards to saveUserInfo, so third-party and regular logins share the same keys and each
	 * overwrites the other.
	 */
	public static void saveThirdLogin(Context context, String id, String name, String headUrl, String gender, String unionid, String type) {
		saveUserInfo(context, id, name, headUrl, gender, unionid, type);
	}

	/**
	 * Returns a new map with the six keys written by saveUserInfo, each "" when unset, so callers
	 * never get a null value for these keys.
	 */
	public static Map<String,String> getUserInfo(Context context) {
		SharedPreferences pre = context.getSharedPreferences("login_info", Context.MODE_PRIVATE);
		Map<String,String> userInfo = new HashMap<String,String>();
		userInfo.put("id", pre.getString("id", ""));
		userInfo.put("name", pre.getString("name", ""));
		userInfo.put("headUrl", pre.getString("headUrl", ""));
		userInfo.put("gender", pre.getString("gender", ""));
		userInfo.put("unionid", pre.getString("unionid", ""));
		userInfo.put("type", pre.getString("type", ""));
		return userInfo;
	}

	/** The update server's address from the "setting" preferences; defaultUrl when none is set. */
	public static String getUpdateServerUrl(Context context, String defaultUrl) {
		return context.getSharedPreferences("setting", Context.MODE_PRIVATE).getString("update_server_url", defaultUrl);
	}

	/**
	 * Uses its own activity_info file, so this "type" key is separate from the profile "type" in
	 * login_info.
	 */
	public static boolean saveActivityType(Context context, String acc) {
		return context.getSharedPreferences("activity_info", Context.MODE_PRIVATE).edit().putString("type", acc).commit();
	}

	/********************************************* 存取sdcard_recording_path **************************************************/

	public static boolean setSdCardPath(Context context, String path) {
		// The SD card path and the free size share the UUID_SD_PATH file under different keys;
		// getSdCardPath returns "" when no path is stored.
		SharedPreferences.Editor editor = context.getSharedPreferences("UUID_SD_PATH", Context.MODE_PRIVATE).edit();
		editor.putString("UUID_SD_CARD", path);
		return editor.commit();
	}

	public static String getSdCardPath(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("UUID_SD_PATH", Context.MODE_PRIVATE);
		return preferences.getString("UUID_SD_CARD", "");
	}

	/********************************************* 存取recording_freesize **************************************************/

	public static boolean setSdFreeSize(Context context, String size) {
		// The free size is kept as a string, so callers must parse it; getSdFreeSize returns ""
		// when none was saved.
		SharedPreferences.Editor editor = context.getSharedPreferences("UUID_SD_PATH", Context.MODE_PRIVATE).edit();
		editor.putString("UUID_SD_FREESIZE", size);
		return editor.commit();
	}

	public static String getSdFreeSize(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("UUID_SD_PATH", Context.MODE_PRIVATE);
		return preferences.getString("UUID_SD_FREESIZE", "");
	}

	/********************************************* 删除指定SharedPreference中同名的key **************************************************/

	public static boolean clearPreference(Context context, String SPName) {
		// Removes only the key whose name equals the file name. For example, clearPreference(ctx,
		// "setting") deletes key "setting" inside the "setting" file, and every other key there
		// stays.
		SharedPreferences.Editor editor = context.getSharedPreferences(SPName, Context.MODE_PRIVATE).edit();
		editor.remove(SPName);
		return editor.commit();
	}

	/********************************************* 获取声音增益比率 **************************************************/

	public static int getAudioGainRatio(Context context) {
		// Returns 0 when no ratio is stored in the setting file.
		SharedPreferences preferences = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
		return preferences.getInt("AudioGainRatio", 0);
	}

	/********************************************* 存取视频大小 **************************************************/

	public static boolean setVideoCameraSize(Context context, int size) {
		// The stored size index is what getVideoCameraSize and getVideoBitrate read back.
		SharedPreferences.Editor editor = context.getSharedPreferences("setting", Context.MODE_PRIVATE).edit();
		editor.putInt("video_camera_size", size);
		return editor.commit();
	}

	/**
	 * Combines the stored size with sizeToBitrate. With nothing stored the size defaults to 4,
	 * which gives 500.
	 */
	public static int getVideoBitrate(Context context) {
		int size = getVideoCameraSize(context);
		return sizeToBitrate(size);
	}
	

	public static int getVideoCameraSize(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
		return preferences.getInt("video_camera_size", 4);
	}

	/**
	 * Maps a size index to a bitrate: 1→200, 3→300, 4→500, 5→800, 6→1000 and 7→1200. Any other
	 * value, such as 2, 0 or a negative number, takes the default and yields 500, the same as 4.
	 */
	public static int sizeToBitrate(int size) {
		int bitrate = 0;
		switch (size) {
		case 1:
			bitrate = 200;
			break;
		case 3:
			bitrate = 300;
			break;
		case 4:
			bitrate = 500;
			break;
		case 5:
			bitrate = 800;
			break;
		case 6:
			bitrate = 1000;
			break;
		case 7:
			bitrate = 1200;
			break;
		default:
			bitrate = 500;
		}
		return bitrate;
	}

	/********************************************* 获取视频帧率 **************************************************/

	public static int getVideoFramerate(Context context) {
		
		// Defaults to 10 when no frame rate is stored.
		SharedPreferences preferences = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
		return preferences.getInt("video_framerate", 10);
	}

	/********************************************* 存取录像状态 **************************************************/

	public static boolean setRecording(Context context, boolean recording) {
		// The recording state is kept in its own file, so it survives restarts; isRecording reads
		// false until it is set.
		SharedPreferences.Editor editor = context.getSharedPreferences("UUID_RECORDING_PREFERENCE", Context.MODE_PRIVATE).edit();
		editor.putBoolean("UUID_RECORDING", recording);
		return editor.commit();
	}

	public static boolean isRecording(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("UUID_RECORDING_PREFERENCE", Context.MODE_PRIVATE);
		return preferences.getBoolean("UUID_RECORDING", false);
	}
	
	
	/**************************************** 开播提醒开关 *************************************************/
	public static boolean setLiveRemind(Context context, boolean flag) {
		// The reminder flag is stored under ISREMIND in the LIVE_SCREEN_ORIENTATION file, not in
		// the setting file.
		SharedPreferences.Editor editor = context.getSharedPreferences("LIVE_SCREEN_ORIENTATION",Context.MODE_PRIVATE).edit();
		editor.putBoolean("ISREMIND", flag);
		return editor.commit();
	}
	
	
	
    /**
     * Key names passed to setMessageSwitch and getMessageSwitch. They are public and not final, so
     * reassigning one changes which entry later calls read and write.
     */
    public static String privateMessageSwitchKey = "private_message_switch";
    public static String privateVoiceSwitchKey = "private_voice_switch";
    public static String privateVibSwitchKey = "private_vib_switch";
    
    
    /**
     * Stores the flag under any caller-given key in MESSAGE_SWITCH, the same file the system and
     * kaibo switches use, so passing "system_message_switch" as the key would change that switch
     * too.
     */
    public static boolean setMessageSwitch(Context context, boolean flag, String key) {
    	SharedPreferences.Editor editor = context.getSharedPreferences("MESSAGE_SWITCH", Context.MODE_PRIVATE).edit();
    	editor.putBoolean(key, flag);
    	return editor.commit();
    }
    /**
     * An unset key reads as true, so a switch starts out on.
     */
    public static boolean getMessageSwitch(Context context, String key) {
    	SharedPreferences pre = context.getSharedPreferences("MESSAGE_SWITCH", Context.MODE_PRIVATE);
    	return pre.getBoolean(key, true);
    }


    /**
     * Fixed-key form of setMessageSwitch; getSystemMessageSwitch likewise reads true until
     * something is stored.
     */
    public static boolean setSystemMessageSwitch(Context context, boolean flag) {
    	SharedPreferences.Editor editor = context.getSharedPreferences("MESSAGE_SWITCH", Context.MODE_PRIVATE).edit();
    	editor.putBoolean("system_message_switch", flag);
    	return editor.commit();
    }
    public static boolean getSystemMessageSwitch(Context context) {
    	SharedPreferences pre = context.getSharedPreferences("MESSAGE_SWITCH", Context.MODE_PRIVATE);
    	return pre.getBoolean("system_message_switch", true);
    }

    /**
     * Same pattern under kaibo_message_switch, also reading true when unset.
     */
    public static boolean setKaiboMessageSwitch(Context context, boolean flag) {
    	SharedPreferences.Editor editor = context.getSharedPreferences("MESSAGE_SWITCH", Context.MODE_PRIVATE).edit();
    	editor.putBoolean("kaibo_message_switch", flag);
    	return editor.commit();
    }
    public static boolean getKaiboMessageSwitch(Context context) {
    	SharedPreferences pre = context.getSharedPreferences("MESSAGE_SWITCH", Context.MODE_PRIVATE);
    	return pre.getBoolean("kaibo_message_switch", true);
    }


	/** Keeps a sent chat message with the chat records, one file per recipient and time. */
	public static boolean saveChatMessage(ChatMessage message) {
		// The file name is "chat_" + recipient id + "_" + time; for example, recipient 42 at time
		// 1000 gives chat_42_1000. Saving again with the same pair replaces that file, and false
		// means CacheUtil could not write it.
		return CacheUtil.saveObject(message, "chat_" + message.getToUserId() + "_" + message.getTime());
	}
}
