package com.cydarex.clientsdk.live;

import com.cydarex.clientsdk.frame.FrameData;
import com.cydarex.clientsdk.live.task.AudioDataQueue;
import com.cydarex.clientsdk.live.task.VideoDataQueue;
import com.cydarex.clientsdk.utils.ClientSdkUtils;
import com.cydarex.clientsdk.utils.QLog;

/**
 * 推流线程: 把视频和音频队列按时间戳合并 (时间戳小的先走, 相同时音频先走), 放入 {@link StreamController}.
 */
public class RtmpSender extends Task {

	@Override
	public void run() {
		QLog.i("called");
		FrameData videoFrame = null;
		FrameData audioFrame = null;
		while (running.get()) {
			if (videoFrame == null) {
				videoFrame = VideoDataQueue.getInstance().popFrameData();
			}
			if (audioFrame == null) {
				audioFrame = AudioDataQueue.getInstance().popFrameData();
			}
			if (videoFrame == null) {
				ClientSdkUtils.sleep(20);
				continue;
			}
			if (audioFrame != null && audioFrame.getTimestamp() <= videoFrame.getTimestamp()) {
				StreamController.getInstance().push(audioFrame);
				audioFrame = null;
			} else {
				StreamController.getInstance().push(videoFrame);
				videoFrame = null;
			}
		}
		if (videoFrame != null) {
			videoFrame.release();
		}
		if (audioFrame != null) {
			audioFrame.release();
		}
	}

	public void quit() {
		setRunning(false);
	}
}
