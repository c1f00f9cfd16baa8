/*
 * Runs live capture with software encoders. Preview size, video bit rate and frame rate are chosen
 * from the stream level and the CPU's combined clock. Camera preview frames feed an
 * H264SoftEncoder thread, and an AACSoftEncoder thread records the microphone. init stores
 * streamType and cameraId before initCamera runs. fini stops both threads, releases the camera and
 * then joins them. The open and close methods only flip flags on running encoders, so sending,
 * muting and recording change without restarting capture.
 */
package com.cydarex.clientsdk.live;

import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.cydarex.clientsdk.live.codec.AACSoftEncoder;
import com.cydarex.clientsdk.live.codec.H264SoftEncoder;
import com.cydarex.clientsdk.utils.ClientSdkUtils;
import com.cydarex.clientsdk.utils.QLog;

import java.util.List;

/**
 * H264软件实时编码器
 */
public class LiveSoftEncoder extends LiveEncoder {
	
	/**
	 * Both encoders are null before init and after fini, and the toggle methods check for null
	 * before touching them.
	 */
	private H264SoftEncoder h264Encoder = null;
	protected AACSoftEncoder aacEncoder = null;
	
	/**
	 * 获取所支持的最大的码率档次
	 */
	public static int getMaxStreamTpye(){
		int numCores = ClientSdkUtils.getNumCores();
		long freq = ClientSdkUtils.getCpuFrequence();
		// Core count times per-core frequency, divided by one million. Example: 4 cores at 1500000
		// give 6.0, which reaches 5.5 and allows level 12; 8 cores at 600000 give 4.8, so level 2.
		double calculationPower = (numCores * freq) / 1000000.0;	//单位是GHz，方便计算
		return (numCores >= 4 && calculationPower >= 5.5) ? 12 : 2;
	}
	
	private int calcFrameRate(final int streamType){
		int numCores = ClientSdkUtils.getNumCores();
		long freq = ClientSdkUtils.getCpuFrequence();
		double calculationPower = (numCores * freq) / 1000000.0;	//单位是GHz，方便计算
		QLog.d("calculationPower=%f", calculationPower);
		int frameRate = 1;
		// Levels 12 and 11 get about one frame per unit of power, and levels 2 and 1 get about
		// two, rounded to the nearest whole number. Any other level keeps 1. Example: power 4.8 at
		// level 2 gives (int)(9.6 + 0.5) = 10; power 6.0 at level 12 gives 6.
		if (streamType == 12 || streamType == 11) {
			frameRate = (int) (calculationPower + 0.5);
		}
		else if (streamType == 2 || streamType == 1) {
			frameRate = (int) (2.0 * calculationPower + 0.5);
		}
		// Clamps the rate to the range 1 to 10.
		if (frameRate < 1) {
			frameRate = 1;
		} 
		else if (frameRate > 10) {
			frameRate = 10;
		}
		return frameRate;
	}

	@Override
	protected void findMediaInfo() {
		Camera.Parameters parameters = camera.getParameters();
		List<Camera.Size> previewSizes = parameters.getSupportedPreviewSizes();
		Camera.Size size = null;
		// Levels 12 and 11 encode at the supported preview size closest to 640x480. Level 2 and
		// every other level use a preview near 320x240 but a fixed 320x240 output, so the source
		// and output sizes can differ.
		if (streamType == 12) {
			size = CameraHelper.getOptimalPreviewSize(previewSizes, 640, 480);
			mediaInfo.videoSrcWidth = size.width;
			mediaInfo.videoSrcHeight = size.height;
			mediaInfo.videoDstWidth = size.width;
			mediaInfo.videoDstHeight = size.height;
			mediaInfo.videoBitRate = 750000;
			mediaInfo.videoFrameRate = calcFrameRate(streamType);
		}
		else if (streamType == 11) {
			size = CameraHelper.getOptimalPreviewSize(previewSizes, 640, 480);
			mediaInfo.videoSrcWidth = size.width;
			mediaInfo.videoSrcHeight = size.height;
			mediaInfo.videoDstWidth = size.width;
			mediaInfo.videoDstHeight = size.height;
			mediaInfo.videoBitRate = 500000;
			mediaInfo.videoFrameRate = calcFrameRate(streamType);
		}
		else if (streamType == 2) {
			size = CameraHelper.getOptimalPreviewSize(previewSizes, 320, 240);
			mediaInfo.videoSrcWidth = size.width;
			mediaInfo.videoSrcHeight = size.height;
			mediaInfo.videoDstWidth = 320;
			mediaInfo.videoDstHeight = 240;
			mediaInfo.videoBitRate = 300000;
			mediaInfo.videoFrameRate = calcFrameRate(streamType);
		}
		else {
			size = CameraHelper.getOptimalPreviewSize(previewSizes, 320, 240);
			mediaInfo.videoSrcWidth = size.width;
			mediaInfo.videoSrcHeight = size.height;
			mediaInfo.videoDstWidth = 320;
			mediaInfo.videoDstHeight = 240;
			mediaInfo.videoBitRate = 200000;
			mediaInfo.videoFrameRate = calcFrameRate(streamType);
		}
		
		QLog.i("srcWidth=%d,srcHeight=%d,dstWidth=%d,dstHeight=%d,bitrate=%d,framerate=%d",
				mediaInfo.videoSrcWidth, mediaInfo.videoSrcHeight, mediaInfo.videoDstWidth,
				mediaInfo.videoDstHeight, mediaInfo.videoBitRate,mediaInfo.videoFrameRate);
		
		mediaInfo.audioChannels = 1;
		mediaInfo.audioSampleRate = 16000;
		// Mono audio at 16000 Hz, with a bit rate of 16000 * 3 / 2 = 24000.
		mediaInfo.audioBitRate = mediaInfo.audioSampleRate * 3 / 2;
	}
	
	@Override
	public boolean init(SurfaceHolder holder, int streamType, int cameraId, long baseTime) {
		boolean success = true;
		surfaceHolder = holder;
		this.streamType = streamType;
		this.cameraId = getRealCameraId(cameraId);
		
		// The H264 encoder is registered as the preview callback before startPreview, so it
		// receives frames from the first one. The audio thread starts before the video thread.
		try{
			initCamera(this.cameraId);
			camera.setPreviewDisplay(surfaceHolder);
			
			h264Encoder = new H264SoftEncoder(baseTime, mediaInfo);
			camera.setPreviewCallback(h264Encoder);
			camera.startPreview();		
			
			aacEncoder = new AACSoftEncoder(baseTime, mediaInfo);
			aacEncoder.start();
	
			h264Encoder.start();
		}
		catch(Exception ex){
			QLog.e(ex);
			this.fini();
			success = false;
		}
		return success;
	}
	
	@Override
	public void fini() {
		// Clearing the send and running flags first lets each thread's loop exit, so the joins
		// below can return.
		if(h264Encoder != null){
			h264Encoder.setSendStatus(false);
			h264Encoder.setRunning(false);
		}
		if(aacEncoder != null){
			aacEncoder.setSendStatus(false);
			aacEncoder.setRunning(false);
		}
		
		this.releaseCamera();
		
		if(h264Encoder != null){
			try {
				h264Encoder.join();
			} catch (Exception ex) {
				QLog.e(ex);
			}
			finally{
				// The field is nulled even if join throws.
				h264Encoder = null;
			}
		}
		
		if(aacEncoder != null){
			try {
				aacEncoder.join();
			} catch (Exception ex) {
				QLog.e(ex);
			}
			finally{
				aacEncoder = null;
			}
		}
	}
	
	@Override
	public void openVideo() {
		if(h264Encoder != null){
			h264Encoder.setSendStatus(true);
			aacEncoder.setSendStatus(true);
		}
	}

	@Override
	public void closeVideo() {
		if(h264Encoder != null){
			h264Encoder.setSendStatus(false);
			aacEncoder.setSendStatus(false);
		}
	}

	@Override
	public void openAudio() {
		if(aacEncoder != null){
			aacEncoder.setAudioOpen(true);
		}
	}

	@Override
	public void closeAudio() {
		if(aacEncoder != null){
			aacEncoder.setAudioOpen(false);
		}
	}

	/**
	 * In the audio thread the record push sits inside the send branch, so audio is recorded only
	 * while sending is also on.
	 */
	@Override
	public void openRecord() {
		if(aacEncoder != null){
			aacEncoder.setRecordStatus(true);
		}
		if(h264Encoder != null){
			h264Encoder.setRecordStatus(true);
		}
	}

	@Override
	public void closeRecord() {
		if(aacEncoder != null){
			aacEncoder.setRecordStatus(false);
		}
		if(h264Encoder != null){
			h264Encoder.setRecordStatus(false);
		}
	}

}
