package com.cydarex.clientsdk.audio;

import com.cydarex.clientsdk.LiveContext;

/**
 * 音频输入设置: release 把输入增益恢复为 0.
 */
public class AudioManager {

	public static void release() {
		LiveContext.setAudioGainControl(0);
	}
}
