package com.cydarex.clientsdk.live;

import com.cydarex.clientsdk.ClientSdk;
import com.cydarex.clientsdk.eventbus.EventHelper;
import com.cydarex.clientsdk.frame.FrameData;
import com.cydarex.clientsdk.jni.CydarexLiveJni;
import com.cydarex.clientsdk.live.codec.MediaInfo;
import com.cydarex.clientsdk.utils.ClientSdkUtils;
import com.cydarex.clientsdk.utils.QLog;

/**
 * 发送到rtmp服务器的线程: 连接服务器 (结果以 {@link ClientSdk#MSG_RTMP_CONNECT_SUCC} /
 * {@link ClientSdk#MSG_RTMP_CONNECT_FAILED} 通知), 从第一个I帧起发送 {@link StreamController} 中的帧,
 * 并统计发送量和网络发送质量. 发送失败时通知连接失败并结束.
 */
public class RtmpPusher extends Task {
	private final String rtmpUrl;
	private final MediaInfo mediaInfo;

	/**
	 * @param redBufferSize 推流缓冲的最大时长, 单位 ms
	 */
	public RtmpPusher(String rtmpUrl, MediaInfo mediaInfo, int redBufferSize) {
		this.rtmpUrl = rtmpUrl;
		this.mediaInfo = mediaInfo.clone();
		StreamController.getInstance().setMaxDuration(redBufferSize);
	}

	@Override
	public void run() {
		QLog.i("connect %s", rtmpUrl);
		long handle = CydarexLiveJni.rtmpConnect(rtmpUrl, mediaInfo.videoDstWidth, mediaInfo.videoDstHeight,
				mediaInfo.videoFrameRate, mediaInfo.audioSampleRate, mediaInfo.audioChannels);
		if (handle == 0) {
			QLog.e("rtmp connect failed, url=%s", rtmpUrl);
			EventHelper.getInstance().sendEmptyMsg(ClientSdk.MSG_RTMP_CONNECT_FAILED);
			return;
		}
		EventHelper.getInstance().sendEmptyMsg(ClientSdk.MSG_RTMP_CONNECT_SUCC);

		boolean firstIFrame = false;
		while (running.get()) {
			FrameData frame = StreamController.getInstance().pop();
			if (frame == null) {
				ClientSdkUtils.sleep(10);
				continue;
			}
			if (frame.getFrameType() == 1) {
				firstIFrame = true;
			}
			int sent = 0;
			if (firstIFrame) {
				sent = CydarexLiveJni.rtmpSendFrame(handle, frame.getFrameHeader(), frame.getFrameBody(),
						frame.getFrameBodyLen());
			}
			frame.release();
			if (sent < 0) {
				QLog.e("rtmp send failed, ret=%d", sent);
				EventHelper.getInstance().sendEmptyMsg(ClientSdk.MSG_RTMP_CONNECT_FAILED);
				break;
			}
			ClientSdk.addTotalDataSendSize(sent);
			ClientSdk.calcCurrDataSendSpeed();
			ClientSdk.setNetworkSendQuality(StreamController.getInstance().getQuality());
		}
		CydarexLiveJni.rtmpClose(handle);
	}

	public void quit() {
		setRunning(false);
	}
}
