/*
 * Caches small pieces of app data on the device through a Context captured once by initContext.
 * The server address goes to a SharedPreferences file named by CACHE_JSON_SERVERURL. Any
 * Serializable object is written with Java serialization to a private file whose name is the
 * caller's key. initContext must run before any other method, because each one reads the static
 * context and would throw NullPointerException while it is null.
 */
package com.elririo.cydarex20.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.droidparts.util.L;

public class CacheUtil {
	/**
	 * @descrip 缓存服务器地址变量
	 */
	public static final String CACHE_JSON_SERVERURL = "json_url"; 
	/**
	 *@descrip JSON_Cache  
	 */
	public static final String CACHE_LOGIN_RESPONSE = "cydarex_login_response"; 
	/**
	 *@descrip JSON_Cache   version数据
	 */
	public static final String CACHE_VERSION = "cydarex_version";
	/**
	 *@descrip JSON_Cache   主页面初始数据
	 */
	public static final String CACHE_INDEX_DATA = "cydarex_index_data";
	/**
	 *@descrip JSON_Cache   hot列表搜索数据
	 */
	public static final String CACHE_HOT_SEARCH = "cydarex_hot_search";
	/**
	 *@descrip JSON_Cache   初始化数据
	 */
	public static final String CAHCE_INITDATA = "cydarex_initdata";
	/**
	 * Shared by every method and null until initContext assigns it.
	 */
	private static Context context;
	/**
	 * 初始化Context
	 * @param context
	 */
	public static void initContext(Context context){
		CacheUtil.context = context;
	}
	/**
	 * 保存服务器地址
	 * @param url
	 */
	public static void saveJsonServerUrl(String url){
		SharedPreferences spf = context.getSharedPreferences(CACHE_JSON_SERVERURL, Context.MODE_PRIVATE);
		spf.edit().putString("json_server_url", url).commit();
	}
	public  static String getCacheJsonServerUrl(){
		SharedPreferences spf = context.getSharedPreferences(CACHE_JSON_SERVERURL, Context.MODE_PRIVATE);
		// Returns an empty string when no address has been saved.
		return spf.getString("json_server_url", "");
	}
	/**
	 * 保存对象
	 * @param ser
	 * @param key
	 * @return
	 */
	public static boolean saveSerializableObject(Serializable ser,String key) {
		ObjectOutputStream obos = null;
		FileOutputStream fos = null;
		try {
			 // MODE_PRIVATE replaces any existing file under this key, so each save overwrites the
			 // previous object.
			 fos = context.openFileOutput(key, Context.MODE_PRIVATE);
			 obos = new ObjectOutputStream(fos);
			obos.writeObject(ser);
			obos.flush();
			// Returns true only after the object is written and flushed. Any exception is logged
			// and falls through to return false, and the finally block closes the streams in both
			// cases.
			return true;
		} catch (Exception e) {
			L.e(e.getMessage());
		} finally {
			if (obos != null) {
				try {
					obos.close();
				} catch (IOException e) {
					L.e(e.getMessage());
				}
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					L.e(e.getMessage());
				}
			}
		}
		return false;
	}
	/**
	 * 读取对象
	 * @param key
	 * @return
	 */
	public static Serializable readSerializableObject(String key) {
		// A missing file returns null at once, without opening streams or logging.
		if (!checkCacheFileIsExist(key)) {
			return null;
		}
		ObjectInputStream obis = null;
		FileInputStream fis = null;
		try {
			 fis = context.openFileInput(key);
			 obis = new ObjectInputStream(fis);
			return (Serializable) obis.readObject();
		} catch (Exception e) {
			L.e(e.getMessage());
			// InvalidClassException means the stored bytes no longer match the current class, so
			// the file is removed. Later reads then return null at the existence check instead of
			// failing again.
			if (e instanceof InvalidClassException) {
				File cacheFile = context.getFileStreamPath(key);
				if (cacheFile != null) {
					cacheFile.delete();
				}
			}
		} finally {
			if (obis != null) {
				try {
					obis.close();
				} catch (IOException e) {
					L.e(e.getMessage());
				}
			}
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					L.e(e.getMessage());
				}
			}
			
		}
		return null;
	}
	/**
	 * 判断是否存在
	 * @param key
	 * @return
	 */
	private static boolean checkCacheFileIsExist(String key) {
		// getFileStreamPath resolves the key to the same private file that openFileOutput and
		// openFileInput use.
		File cacheFile = context.getFileStreamPath(key);
		if (cacheFile == null || !cacheFile.exists()) {
			return false;
		}
		return true;
	}

}
