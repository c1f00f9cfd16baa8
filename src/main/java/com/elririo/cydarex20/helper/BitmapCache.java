package com.elririo.cydarex20.helper;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 聊天图片缩略图的内存缓存
 */
public class BitmapCache {

	private static BitmapCache instance = new BitmapCache();

	private LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getRowBytes() * value.getHeight();
		}
	};

	private BitmapCache() {
	}

	public static BitmapCache getInstance() {
		return instance;
	}

	public Bitmap get(String key) {
		if (key == null) {
			return null;
		}
		return cache.get(key);
	}

	public void put(String key, Bitmap bitmap) {
		if (key != null && bitmap != null) {
			cache.put(key, bitmap);
		}
	}
}
