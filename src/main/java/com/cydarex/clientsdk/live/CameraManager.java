package com.cydarex.clientsdk.live;

import com.cydarex.clientsdk.live.codec.YuvDataQueue;

/**
 * 摄像头预览帧: reset 释放还在等待编码的预览帧.
 */
public class CameraManager {
	private static final CameraManager instance = new CameraManager();

	public static CameraManager getInstance() {
		return instance;
	}

	public void reset() {
		YuvDataQueue.getInstance().clearAll();
	}
}
