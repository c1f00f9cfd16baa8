package com.cydarex.clientsdk.record;

/**
 * 录制开关: reset 关闭录制, 编码器不再向录制队列放帧, 直到再次开始录制.
 */
public class RecordManager {
	private static final RecordManager instance = new RecordManager();

	public static RecordManager getInstance() {
		return instance;
	}

	public void reset() {
		RecordDataQueue.getInstance().setStatus(false);
	}
}
