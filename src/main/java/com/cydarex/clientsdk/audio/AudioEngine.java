package com.cydarex.clientsdk.audio;

import com.cydarex.clientsdk.frame.AudioFrame;

/**
 * 音频编码输出的缓存: release 清空音频帧缓存池.
 */
public class AudioEngine {

	public static void release() {
		AudioFrame.clearCache();
	}
}
