package com.elririo.cydarex20.helper;

import java.io.File;

/**
 * 聊天图片的路径：缩略图路径、缓存的key
 */
public class ImagePathUtil {

	/**
	 * 图片的缩略图放在同一目录下，文件名前加 th
	 */
	public static String getThumbnailPath(String imagePath) {
		File file = new File(imagePath);
		return new File(file.getParentFile(), "th" + file.getName()).getPath();
	}

	/**
	 * 图片在缓存中的key：远程地址的文件名
	 */
	public static String getCacheKey(String remoteUrl) {
		if (remoteUrl == null) {
			return null;
		}
		return remoteUrl.substring(remoteUrl.lastIndexOf('/') + 1);
	}

	/**
	 * 要显示的路径：本地没有缩略图时用原图
	 */
	public static String resolvePath(String path) {
		if (path == null) {
			return null;
		}
		if (!path.startsWith("http") && !new File(path).exists()) {
			String thumb = getThumbnailPath(path);
			if (new File(thumb).exists()) {
				return thumb;
			}
		}
		return path;
	}
}
