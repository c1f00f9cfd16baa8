package com.cydarex.clientsdk.record;

/**
 * 录制数据: reset 清空还未写入文件的帧.
 */
public class RecordController {
	private static final RecordController instance = new RecordController();

	public static RecordController getInstance() {
		return instance;
	}

	public void reset() {
		RecordDataQueue.getInstance().clearQueue();
	}
}
