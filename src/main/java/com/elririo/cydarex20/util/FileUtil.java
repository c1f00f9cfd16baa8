package com.elririo.cydarex20.util;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;

import com.elririo.cydarex20.QKApplication;

/**
 * 文件工具: 刷新图库, 从相册的返回结果取图片路径
 */
public class FileUtil {

	/** 把拍好的照片加入媒体库 */
	public static void scanFile(String path) {
		MediaScannerConnection.scanFile(QKApplication.appContext, new String[]{path}, null, null);
	}

	/** 相册返回的图片路径, 取不到时为空 */
	public static String getPathFromIntent(Context context, Intent data) {
		return ImageUtils.getImagePathFromIntent(context, data);
	}
}
