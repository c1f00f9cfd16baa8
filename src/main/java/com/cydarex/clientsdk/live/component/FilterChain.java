package com.cydarex.clientsdk.live.component;

import com.cydarex.clientsdk.live.codec.YuvData;

/**
 * 预览图像处理链的缓存: release 清空预览帧对象和数据缓存.
 */
public class FilterChain {

	public static void release() {
		YuvData.clearCache();
	}
}
