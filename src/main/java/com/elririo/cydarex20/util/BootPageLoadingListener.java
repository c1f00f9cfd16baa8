package com.elririo.cydarex20.util;

import android.graphics.Bitmap;
import android.view.View;

import com.elririo.cydarex20.bean.common.BootPage;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 开机图片下载完成后才缓存开机图片的信息
 */
public class BootPageLoadingListener extends SimpleImageLoadingListener {

	private final BootPage bootPage;

	public BootPageLoadingListener(BootPage bootPage) {
		this.bootPage = bootPage;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		CacheUtil.saveObject(bootPage, "cache_boot_page");
	}
}
