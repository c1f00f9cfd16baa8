/*
 * Keeps the app's cached state in two stores: named SharedPreferences files for flags, counters
 * and strings, and Java-serialized objects written to the app's private files directory. Apart
 * from setContext and clearCache, every public method goes through the static appContext, so
 * setContext must run first or those calls throw a NullPointerException. saveObject and loadObject
 * do the file work, and many methods only forward to them, so put, save and saveItem all reach the
 * same files. clearCache empties that files directory, the image loader's disk cache and the
 * external photo and download folders.
 */
package com.elririo.cydarex20.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elririo.cydarex20.AppConfig;
import org.droidparts.util.L;
import master.flame.danmaku.danmaku.util.IOUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

@SuppressWarnings("unused")
public class CacheUtil {
	/**
	 * Assigned by setContext and read by most methods; it stays null until then.
	 */
	private static Context appContext;
	// 消息缓存key的后缀
	public static String keySuffix = "";
	/**
	 * These keys are built once at class initialization from the suffix's initial value, so
	 * assigning keySuffix later does not change them.
	 */
	public static final String SYS_MSG = "sys_msg" + keySuffix;
	public static final String AC_MSG = "ac_msg" + keySuffix;
	public static final String GP_MSG = "gp_msg" + keySuffix;
	public static final String GT_MSG = "gt_msg" + keySuffix;
	public static final String DT_MSG = "dt_msg" + keySuffix;
	public static final String DT_APL = "dt_apl" + keySuffix;
	public static final String CHAT_GROUP_LIVE_MSG = "chat_group_live_msg" + keySuffix;
	/**
	 * These aliases hold the very same strings as the *_MSG constants; for example, systemKey and
	 * sysMsgKey both equal SYS_MSG, so any of them names the same cache entry.
	 */
	public static final String systemKey = SYS_MSG;
	public static final String activityKey = AC_MSG;
	public static final String groupKey = GP_MSG;
	public static final String giftKey = GT_MSG;
	public static final String dynamicKey = DT_MSG;
	public static final String sysMsgKey = SYS_MSG;
	public static final String acMsgKey = AC_MSG;
	public static final String gpMsgKey = GP_MSG;
	public static final String gtMsgKey = GT_MSG;
	public static final String dtMsgKey = DT_MSG;

	public static void setContext(Context context) {
		appContext = context;
	}

    // 设置json链接
    public static void setJsonServerUrl(String value) {
    	// The URL and the update flag share the json_url file; getJsonServerUrl returns "" until a
    	// URL is set.
    	SharedPreferences.Editor data = appContext.getSharedPreferences("json_url", Context.MODE_PRIVATE).edit();
    	data.putString("json_server_url", value).commit();
    }

    // 获取json链接
    public static String getJsonServerUrl() {
    	SharedPreferences data = appContext.getSharedPreferences("json_url", Context.MODE_PRIVATE);
    	return data.getString("json_server_url", "");
    }

    // 是否更新
    public static boolean isUpdate() {
    	// Reads false until setUpdate(true) has been stored.
    	SharedPreferences data = appContext.getSharedPreferences("json_url", Context.MODE_PRIVATE);
    	return data.getBoolean("update", false);
    }
    
    // 是否更新
    public static void setUpdate(boolean value) {
    	SharedPreferences.Editor data = appContext.getSharedPreferences("json_url", Context.MODE_PRIVATE).edit();
    	data.putBoolean("update", value).commit();
    }

	/*********************************** 第一次进入 **************************************/

	public static void setActivityFirst(int value) {
		// An int marker; getActivityFirst reads 0 until a value is set.
		SharedPreferences.Editor data = appContext.getSharedPreferences("cache_activity_first", Context.MODE_PRIVATE).edit();
		data.putInt("first", value).commit();
	}
	public static int getActivityFirst() {
		SharedPreferences data = appContext.getSharedPreferences("cache_activity_first", Context.MODE_PRIVATE);
		return data.getInt("first", 0);
	}
	
	/*********************************** impromptu 时间及首次标记 **************************************/
	
	public static void setImpromptuTime(String tagName, long cacheOneTime) {
		// Times are stored under the tag itself and first-flags under "first" + tag in the same
		// file. For example, tag "home" uses keys "home" and "firsthome". getImpromptuTime returns
		// 0 when nothing is stored.
		SharedPreferences.Editor data = appContext.getSharedPreferences("cache_impromptu_first", Context.MODE_PRIVATE).edit();
		data.putLong(tagName, cacheOneTime).commit();
	}
	public static long getImpromptuTime(String tagName) {
		SharedPreferences data = appContext.getSharedPreferences("cache_impromptu_first", Context.MODE_PRIVATE);
		return data.getLong(tagName, 0);
	}
	public static void setImpromptuFirst(String tagName) {
		SharedPreferences.Editor data = appContext.getSharedPreferences("cache_impromptu_first", Context.MODE_PRIVATE).edit();
		data.putBoolean("first" + tagName, false).commit();
	}
	/**
	 * True until setImpromptuFirst, markImpromptuShown or clearFlag has run for that tag.
	 */
	public static boolean isImpromptuFirst(String tagName) {
		SharedPreferences data = appContext.getSharedPreferences("cache_impromptu_first", Context.MODE_PRIVATE);
		return data.getBoolean("first" + tagName, true);
	}
	/**
	 * markImpromptuShown and clearFlag both write false through setImpromptuFirst, and isFlagSet
	 * returns isImpromptuFirst, so after either call isFlagSet(tag) is false.
	 */
	public static void markImpromptuShown(String tagName) {
		setImpromptuFirst(tagName);
	}
	public static boolean isFlagSet(String tagName) {
		return isImpromptuFirst(tagName);
	}
	public static void clearFlag(String tagName) {
		setImpromptuFirst(tagName);
	}
	
	/*********************************** 帮助浮层 **************************************/
	
	public static boolean getIsFirstHelpView(String tag) {
		// Each tag has its own flag, which reads true until markHelpViewShown stores false for
		// that tag.
		SharedPreferences data = appContext.getSharedPreferences("cache_help_view", Context.MODE_PRIVATE);
		return data.getBoolean(tag, true);
	}
	public static void markHelpViewShown(String tag) {
		SharedPreferences.Editor data = appContext.getSharedPreferences("cache_help_view", Context.MODE_PRIVATE).edit();
		data.putBoolean(tag, false).commit();
	}
	
	/*********************************** 群消息屏蔽 **************************************/
	
	public static void setGroupBlocked(boolean flag, String imGroupId) {
		// Keyed by the IM group id, so each group keeps its own blocked flag.
		SharedPreferences.Editor data = appContext.getSharedPreferences("cache_group_blocked", Context.MODE_PRIVATE).edit();
		data.putBoolean(imGroupId, flag).commit();
	}
	
	/*********bar*****/
	public static void setBarFirst(boolean value) {
		// The bar, star-live and post markers each have their own file and read true until set to
		// false.
		SharedPreferences.Editor data = appContext.getSharedPreferences("cache_bar_first", Context.MODE_PRIVATE).edit();
		data.putBoolean("bar", value).commit();
	}
	public static boolean isBarFirst() {
		SharedPreferences data = appContext.getSharedPreferences("cache_bar_first", Context.MODE_PRIVATE);
		return data.getBoolean("bar", true);
	}
	
	/******** 明星直播 *********/
	public static void setStarLiveFirst(boolean value) {
		SharedPreferences.Editor data = appContext.getSharedPreferences("cache_star_live_first", Context.MODE_PRIVATE).edit();
		data.putBoolean("star_live", value).commit();
	}
	public static boolean isStarLiveFirst() {
		SharedPreferences data = appContext.getSharedPreferences("cache_star_live_first", Context.MODE_PRIVATE);
		return data.getBoolean("star_live", true);
	}
	
	/******** 帖子 *********/
	public static void setPostFirst(boolean value) {
		SharedPreferences.Editor data = appContext.getSharedPreferences("cache_post_first", Context.MODE_PRIVATE).edit();
		data.putBoolean("post", value).commit();
	}
	public static boolean isPostFirst() {
		SharedPreferences data = appContext.getSharedPreferences("cache_post_first", Context.MODE_PRIVATE);
		return data.getBoolean("post", true);
	}

	
	/*********************************** 缓存登录信息 **************************************/
	
	public static void setLoginLong(long value, String name) {
		// Shares cache_login_profile with setLoginBoolean, setAdId and the profile string. A name
		// here must not be "adid", "prorile" or a name used with setLoginBoolean, because those
		// keys hold other types and reading them as long throws. Unset names read 0.
		SharedPreferences.Editor data = appContext.getSharedPreferences("cache_login_profile", Context.MODE_PRIVATE).edit();
		data.putLong(name, value).commit();
	}
	public static long getLoginLong(String name) {
		SharedPreferences data = appContext.getSharedPreferences("cache_login_profile", Context.MODE_PRIVATE);
		return data.getLong(name, 0);
	}
	
	/*********************************** 缓存keepalive **************************************/
	
		public static void setKeepaliveLong(String name, long value) {
			// Keepalive values live in their own file, and an unset name reads 0.
			SharedPreferences.Editor data = appContext.getSharedPreferences("cydarex_keepalive", Context.MODE_PRIVATE).edit();
			data.putLong(name, value).commit();
		}
		public static long getKeepaliveLong(String name) {
			SharedPreferences data = appContext.getSharedPreferences("cydarex_keepalive", Context.MODE_PRIVATE);
			return data.getLong(name, 0);
		}
		
		/**
		 * Stored as an int under "adid" in cache_login_profile; reads 0 when unset.
		 */
		public static void setAdId(int value) {
			SharedPreferences.Editor data = appContext.getSharedPreferences("cache_login_profile", Context.MODE_PRIVATE).edit();
			data.putInt("adid", value).commit();
		}
		public static int getAdId() {
			SharedPreferences data = appContext.getSharedPreferences("cache_login_profile", Context.MODE_PRIVATE);
			return data.getInt("adid", 0);
		}
		
	/*********************************** 缓存tel num **************************************/
		
		public static void setTelSize(long value) {
			// A single long under "sizetel"; reads 0 when unset.
			SharedPreferences.Editor data = appContext.getSharedPreferences("cache_tel_num", Context.MODE_PRIVATE).edit();
			data.putLong("sizetel", value).commit();
		}
		public static long getTelSize() {
			SharedPreferences data = appContext.getSharedPreferences("cache_tel_num", Context.MODE_PRIVATE);
			return data.getLong("sizetel", 0);
		}
		
	/*********************************** 缓存登录布尔值 **************************************/
	
		public static void setLoginBoolean(boolean flag, String name) {
			// Unset names read false. A name already written by setLoginLong holds a long, and
			// getLoginBoolean on it throws a ClassCastException.
			SharedPreferences.Editor data = appContext.getSharedPreferences("cache_login_profile", Context.MODE_PRIVATE).edit();
			data.putBoolean(name, flag).commit();
		}
		public static boolean getLoginBoolean(String account) {
			SharedPreferences data = appContext.getSharedPreferences("cache_login_profile", Context.MODE_PRIVATE);
			return data.getBoolean(account, false);
		}
		
	/*********************************** 缓存profile **************************************/
		
		public static void setProfileString(String value) {
			// Each profile setter below writes this one "prorile" entry and each getter reads it,
			// so saveProfileLogo, saveLogo and saveProfile overwrite one another and the last
			// write wins; reads "" when unset.
			SharedPreferences.Editor data = appContext.getSharedPreferences("cache_login_profile", Context.MODE_PRIVATE).edit();
			data.putString("prorile", value).commit();
		}
		public static String getProfileString() {
			SharedPreferences data = appContext.getSharedPreferences("cache_login_profile", Context.MODE_PRIVATE);
			return data.getString("prorile", "");
		}
		public static void saveProfileLogo(String value) {
			setProfileString(value);
		}
		public static void saveLogo(String value) {
			setProfileString(value);
		}
		public static void saveProfile(String value) {
			setProfileString(value);
		}
		public static String getProfileLogo() {
			return getProfileString();
		}
		public static String getCachedHeadUrl() {
			return getProfileString();
		}
	
	
	/*********************************** 缓存对象到文件中 **************************************/

	/**是否成功
	 * @param ser 对象
	 * @param file 保存在data/data目录下的文件名
	 */
	public static boolean saveObject(Serializable ser, String file) {
		// Opens the named file in the app's private files directory, replacing any existing one,
		// and writes the object graph with Java serialization. Any exception, such as a
		// non-serializable field or a name containing a path separator, is logged and gives false.
		// Closing the object stream also closes the file stream beneath it.
		boolean flag = false;
		ObjectOutputStream oos = null;
		FileOutputStream fos = null;
		try {
			fos = appContext.openFileOutput(file, Context.MODE_PRIVATE);
			oos = new ObjectOutputStream(fos);
			oos.writeObject(ser);
			oos.flush();
			flag = true;
		} catch (Exception e) {
			L.e(e);
			flag = false;
		} finally {
			IOUtils.closeQuietly(oos);
			IOUtils.closeQuietly(fos);
		}
		return flag;
	}

	/**读取对象
	 */
	public static Serializable loadObject(String file) {
		// Returns null when the file is missing or reading fails.
		if (fileExists(file)) {
			FileInputStream fis = null;
			ObjectInputStream ois = null;
			Serializable ser = null;
			try {
				fis = appContext.openFileInput(file);
				ois = new ObjectInputStream(fis);
				ser = (Serializable) ois.readObject();
				return ser;
			} catch (Exception e) {
				L.e(e);
				// An InvalidClassException means the stored bytes no longer match the current
				// class. The file is deleted, so later loads return null at once instead of
				// failing again. Other errors leave the file in place.
				if (e instanceof InvalidClassException) {
					File data = appContext.getFileStreamPath(file);
					if (data != null) {
						data.delete();
					}
				}
			} finally {
				IOUtils.closeQuietly(ois);
				IOUtils.closeQuietly(fis);
			}
		}
		return null;
	}

	public static boolean save(Serializable ser, String file) {
		return saveObject(ser, file);
	}
	/** Keeps the session's cache data (the live-square version seen), read by getLiveSquareVersionNo. */
	public static boolean save(Serializable cacheData) {
		return saveObject(cacheData, "cache_data");
	}

	/**
	 * Returns the cache_data object only if it is a Long. A stored 15L gives 15, while a missing
	 * file, an Integer 15 or any other type gives 0.
	 */
	public static long getLiveSquareVersionNo() {
		Serializable cacheData = loadObject("cache_data");
		return cacheData instanceof Long ? (Long) cacheData : 0;
	}

	/**
	 * put, saveSerializableObject and saveItem forward to saveObject; saveItem drops the success
	 * flag.
	 */
	public static boolean put(Serializable ser, String file) {
		return saveObject(ser, file);
	}
	public static boolean saveSerializableObject(Serializable ser, String file) {
		return saveObject(ser, file);
	}
	public static void saveItem(Serializable item, String key) {
		saveObject(item, key);
	}
	/**
	 * readObject, readSerializableObject and getItem forward to loadObject and return null in the
	 * same cases.
	 */
	public static Serializable readObject(String file) {
		return loadObject(file);
	}
	public static Serializable readSerializableObject(String file) {
		return loadObject(file);
	}
	public static Serializable getItem(String key) {
		return loadObject(key);
	}

	private static boolean fileExists(String filename) {
		// getFileStreamPath resolves the name in the same directory that openFileOutput writes to.
		File data = appContext.getFileStreamPath(filename);
		return data != null && data.exists();
	}
	
	/*********************************** 清理缓存目录 **************************************/
	
	public static void clearCache(Context context) {
        // Removes the direct children of the internal files directory, which holds the objects
        // written by saveObject. Cached chat files and cache_data are gone afterwards, while
        // SharedPreferences live elsewhere and remain.
        File f = context.getFilesDir();  
        clearDirectory(f);
        ImageLoader.getInstance().clearDiskCache();
        //sdcard
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
        	// The photo folder is emptied first. The download folder is emptied only inside this
        	// branch, so it is left alone when the photo folder does not exist.
        	File pic = new File(AppConfig.photoDir);
        	if (pic != null && pic.exists()) {
            	//删除目录下的所有图片
            	deleteChildren(pic);
            	// Below API 19 a media-mounted broadcast triggers a rescan; newer versions scan
            	// the folder path through MediaScannerConnection, so deleted pictures drop out of
            	// the media library.
            	if (Build.VERSION.SDK_INT<19) {
                	//刷新媒体库
            		String pic_path = pic.getAbsolutePath();
                	Uri uri = Uri.parse("file://" + pic_path);
                	context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, uri));
            	} else {
            		MediaScannerConnection.scanFile(context, new String[]{pic.getAbsolutePath()}, null, null);
            	}
            	File download = new File(AppConfig.downloadDir);
            	if (download != null && download.exists()) {
            		//删除下载文件
            		deleteChildren(download);
            	}
        	}
        }
	}
	
	private static void deleteChildren(File file) {
		// Deletes one level only; File.delete fails on non-empty subdirectories, so those and
		// their contents remain.
		String[] children = file.list();
        for (int i = 0; i < children.length; i++) {
        	File child = new File(file,children[i]);
        	if (child != null && child.exists()) {
        		child.delete();
        	}
        }
	}
	
	private static void clearDirectory(File file) {
        // Returns without doing anything for a null, missing or non-directory file; like
        // deleteChildren, it removes one level only.
        if (file ==null) {
            return;
        }
        if (!file.exists()) {
            return;
        }
        if (!file.isDirectory()) {
            return;
        }
        for (File child : file.listFiles()) {
            child.delete();
        }
	}
	
	
}
