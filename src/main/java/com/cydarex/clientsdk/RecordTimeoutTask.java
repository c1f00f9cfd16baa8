package com.cydarex.clientsdk;

import java.util.TimerTask;

/**
 * 定时录制结束: 到时停止该直播上下文的录制.
 */
class RecordTimeoutTask extends TimerTask {
	private final LiveContext liveContext;

	RecordTimeoutTask(LiveContext liveContext) {
		this.liveContext = liveContext;
	}

	@Override
	public void run() {
		liveContext.stopRecord();
	}
}
