/*
 * Uses the same frame grid and YuvDataQueue handoff as the hardware encoder, but each frame goes
 * through one native encode call into h264Buff. The whole result is wrapped in a single
 * VideoFrame, so there is no gathering across calls. A key frame is detected by scanning the
 * output for a three-byte start code followed by a matching NAL type. The packet timestamp is read
 * back from params[1] after encoding.
 */
package com.cydarex.clientsdk.live.codec;

import android.hardware.Camera;
import android.os.Process;

import com.cydarex.clientsdk.frame.FrameData;
import com.cydarex.clientsdk.frame.VideoFrame;
import com.cydarex.clientsdk.jni.CydarexEncoder;
import com.cydarex.clientsdk.live.Task;
import com.cydarex.clientsdk.live.task.VideoDataQueue;
import com.cydarex.clientsdk.record.RecordDataQueue;
import com.cydarex.clientsdk.utils.ClientSdkUtils;
import com.cydarex.clientsdk.utils.QLog;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Encodes preview frames with the CydarexEncoder video context, using the same frame pacing as
 * H264HardEncoder. The context is created in the constructor and freed when run() leaves its loop.
 */
public class H264SoftEncoder extends Task implements Camera.PreviewCallback {

	/**
	 * Only used to tell the two cases apart; the VideoFrame gets type 1 or 2.
	 */
	private static final int IFRAME = 5;
	private static final int PFRAME = 1;

	private AtomicBoolean sendStatus = new AtomicBoolean(false);
	private AtomicBoolean recordStatus = new AtomicBoolean(false);
	/**
	 * The native encoder handle, created in the constructor and freed when run() returns. That
	 * means run() should run only once per instance.
	 */
	private long encoder=0;
	private MediaInfo mediaInfo;
	private byte[] h264Buff=null;
	private volatile long baseTime=-1;
	private volatile long videoInitOffset=-1;
	private volatile double frameDuration=0;
	private volatile long frameCounter=-1;

	public H264SoftEncoder(long nBaseTime,MediaInfo mediaInfo) {
		this.baseTime = nBaseTime;
		// A copy, so later changes to the caller's MediaInfo do not reach this encoder.
		this.mediaInfo=mediaInfo.clone();

		this.frameDuration = 1000.0 / this.mediaInfo.videoFrameRate;

		encoder=CydarexEncoder.initVideoContext(this.mediaInfo.videoSrcWidth, 
				this.mediaInfo.videoSrcHeight, 
				this.mediaInfo.videoDstWidth, 
				this.mediaInfo.videoDstHeight, 
				this.mediaInfo.videoFrameRate, 
				this.mediaInfo.videoBitRate);

		// Holds the encoded output of one frame, sized width*height*3/2 at the target size.
		this.h264Buff=new byte[this.mediaInfo.videoDstWidth*this.mediaInfo.videoDstHeight*3/2];
	}
	
	@Override
	public void onPreviewFrame(byte[] data, Camera myCamera) {

		if(data==null){
			return;
		}
		if(running.get()==false||sendStatus.get()==false){
			myCamera.addCallbackBuffer(data);
			return;
		}
		long currTimestamp = ClientSdkUtils.currentTimeMillis() - baseTime;
		if (videoInitOffset < 0) {
			videoInitOffset = currTimestamp;
		}
		long durationTimes = Math.round((currTimestamp - videoInitOffset) / frameDuration);
		if (durationTimes <= frameCounter) {
			myCamera.addCallbackBuffer(data);
		} else {
			
			frameCounter = durationTimes;
			long myTs= (long) (videoInitOffset+frameCounter*frameDuration);
			
			myCamera.addCallbackBuffer(YuvData.createPreviewData(data.length));

			YuvData yuvData= YuvData.createFrameData();
			yuvData.yuvLen=data.length;
			yuvData.yuvData=data;
			yuvData.timestamp=myTs;

			YuvDataQueue.getInstance().pushFrameData(yuvData);
		}
	}

	@Override
	public void run() {
		QLog.i("called");
		
		Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
		try {
		while (running.get() == true) {
			YuvData yuvData = YuvDataQueue.getInstance().popFrameData();
			if (yuvData == null) {
				ClientSdkUtils.sleep(20);
				continue;
			}
			if (sendStatus.get() == false) {
				yuvData.release();
				continue;
			}
			// params[0] passes the grid timestamp in, and params[1] is read after the call as the
			// packet timestamp.
			long [] params=new long[2];
			params[0]=yuvData.timestamp;
			params[1]=0;
			int ret=CydarexEncoder.encodeVideoFrame(encoder, -1, yuvData.yuvData, null, h264Buff, params);
			
			// The input bytes are no longer needed once encoding returns, so the holder and array
			// go back to the pool before the output is examined.
			yuvData.release();
			// A result of 0 or below means no packet came out for this frame.
			if(ret<=0){
				continue;
			}
			int tempValue=0;
			int frameType=PFRAME;
			int len=ret;
			try {
				// an SPS, PPS or IDR NAL unit marks a key frame
				for (int i = 0; i < len - 2; i++) {
					if (h264Buff[i] == 0x00&& h264Buff[i + 1] == 0x00&& h264Buff[i + 2] == 0x01) {
						// Example: a byte of 0x67 after the start code gives 7, and 0x65 gives 5,
						// both marking a key frame.
						tempValue = h264Buff[i + 3] & 0x0F;
						if (tempValue == 7|| tempValue == 8||tempValue == 5) {
							frameType=IFRAME;
							break;
						}
					}
				}
				// The output is copied out because h264Buff is overwritten by the next encode.
				FrameData videoData=VideoFrame.create(len);
				System.arraycopy(h264Buff, 0, videoData.getFrameBody(), 0, len);
				videoData.setFrameBodyLen(len);
				videoData.setPixelHeight((short)this.mediaInfo.videoDstHeight);
				videoData.setPixelWidth((short)this.mediaInfo.videoDstWidth);
                videoData.setTimestamp((int)params[1]);
                videoData.setCodecFormat((byte)1);
                if(frameType==IFRAME){
                    videoData.setFrameType((byte)1);
                }else{
                    videoData.setFrameType((byte)2);
                }
                videoData.setFrameDuration(this.frameDuration);
                videoData.encodeFrameHeader();
				
                if(recordStatus.get()==true){
					RecordDataQueue.getInstance().pushFrameData(videoData);
				}
				VideoDataQueue.getInstance().pushFrameData(videoData);
			} catch (Exception e) {
				QLog.e(e);
			}
		}
		} finally {
			CydarexEncoder.finiVideoContext(encoder);
		}
	}

	public void setSendStatus(boolean newValue) {
		sendStatus.set(newValue);
	}

	public void setRecordStatus(boolean newValue) {
		recordStatus.set(newValue);
	}
	
}
