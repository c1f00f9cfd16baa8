package com.elririo.cydarex20.image;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * 图片工具：分享到微信的缩略图数据
 */
public class BitmapUtils {

	/**
	 * 缩略图压成JPEG的字节（微信限制缩略图不超过32K）
	 */
	public static byte[] getThumbData(Bitmap bitmap, boolean needRecycle) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int quality = 100;
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		while (baos.size() > 32 * 1024 && quality > 10) {
			baos.reset();
			quality -= 30;
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		}
		if (needRecycle) {
			bitmap.recycle();
		}
		return baos.toByteArray();
	}
}
