package com.cydarex.clientsdk.live.component;

import com.cydarex.clientsdk.frame.VideoFrame;

/**
 * 视频编码输出的缓存: release 清空视频帧缓存池.
 */
public class EncoderControl {

	public static void release() {
		VideoFrame.clearCache();
	}
}
