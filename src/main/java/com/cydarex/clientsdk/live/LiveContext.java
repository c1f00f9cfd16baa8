/*
 * Runs one live session. It holds background listen, send and balance threads, a hardware or
 * software camera encoder, an optional RTMP push, and a local recording that restarts every 30
 * minutes. The expected order is liveInit, startCamera, startLive, then stopLive, stopCamera and
 * liveFini. The camera and stream calls return early while no encoder exists. Frames pass through
 * process-wide audio, video and record queues, which are cleared on stop so the next start finds
 * them empty.
 */
package com.cydarex.clientsdk.live;

import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.cydarex.clientsdk.ClientSdk;
import com.cydarex.clientsdk.frame.AudioFrame;
import com.cydarex.clientsdk.frame.VideoFrame;
import com.cydarex.clientsdk.jni.CydarexP2PSdk;
import com.cydarex.clientsdk.live.codec.YuvData;
import com.cydarex.clientsdk.live.task.AudioDataQueue;
import com.cydarex.clientsdk.live.task.BalanceThead;
import com.cydarex.clientsdk.live.task.ListenThread;
import com.cydarex.clientsdk.live.task.SendThread;
import com.cydarex.clientsdk.live.task.VideoDataQueue;
import com.cydarex.clientsdk.record.RecordDataQueue;
import com.cydarex.clientsdk.record.RecordThread;
import com.cydarex.clientsdk.utils.QLog;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * live context 
 */
public class LiveContext
{	
	protected volatile ListenThread listenThread = null;
	protected volatile SendThread sendThread = null;
	protected volatile BalanceThead balanceThread = null;
	protected volatile LiveEncoder liveEncoder = null;
	/**
	 * Read once in liveInit and passed to every encoder that startCamera creates.
	 */
	private volatile long baseTime = 0;
	private volatile Timer recordTimer = null; 
	private volatile RecordThread recordThread = null;
	private volatile boolean audioFlag = false; 
	private volatile boolean recordFlag = false;
	private volatile String recordPath = null;
	private volatile RtmpPusher rtmpPusher = null;
	private volatile RtmpSender rtmpSender = null;
	
	public LiveContext()
	{
	}
	
	public void liveInit()
	{
		baseTime = ClientSdk.getTimebase();
		listenThread = new ListenThread();
		listenThread.start();
		sendThread = new SendThread();
		sendThread.start();
		balanceThread = new BalanceThead();
		balanceThread.start();
	}
	
	public void liveFini()
	{
		// Every thread is flagged to stop before any of them is handed to Task.stopTask.
		if (listenThread != null)
			listenThread.setRunning(false);
		if (sendThread != null)
			sendThread.setRunning(false);
		if (balanceThread != null)
			balanceThread.setRunning(false);
		// Reads the volatile field once, so a concurrent stopRecord clearing it cannot cause a
		// null dereference between the check and the call.
		RecordThread rt = recordThread;
		if (rt != null)
			rt.setRunning(false);
		
		Task.stopTask(listenThread);
		Task.stopTask(sendThread);
		Task.stopTask(balanceThread);
		stopRtmp();
		stopRecord();
		resetQueue();
		resetCache();
	}
	
	public boolean startCamera(boolean hardCodec, SurfaceHolder sh, int streamType, int cameraId)
	{
		if (hardCodec)
			liveEncoder = new LiveHardEncoder();
		else
			liveEncoder = new LiveSoftEncoder();
		
		boolean succ = liveEncoder.init(sh, streamType, cameraId, baseTime);
		// A failed init leaves liveEncoder null, so later calls see no camera rather than a
		// half-built one.
		if (!succ)
			liveEncoder = null;
		return succ;
	}
	
	public void stopCamera()
	{
		if (liveEncoder != null)
		{
			liveEncoder.fini();
			liveEncoder = null;
		}
		resetQueue();
	}
	
	public Camera getCamera()
	{
		if (liveEncoder == null)
		{
			QLog.w("liveEncoder == null");
			return null;
		}
		return liveEncoder.getCamera();
	}
	
	public void startLive(boolean audioFlag, boolean recordFlag, String recordPath, boolean bSwitchCamera)
	{
		if (liveEncoder == null)
		{
			QLog.w("liveEncoder is NULL");
			return ;
		}
		
		this.audioFlag = audioFlag;
		this.recordFlag = recordFlag;
		this.recordPath = recordPath;
		
		// Stale frames from a previous recording are dropped before the record status is set.
		RecordDataQueue.getInstance().clearQueue();
		
		if (recordFlag)
		{
			RecordDataQueue.getInstance().setStatus(true);
			liveEncoder.openRecord();
			startRecord();
		}
		else
		{
			RecordDataQueue.getInstance().setStatus(false);
			liveEncoder.closeRecord();
			stopRecord();
		}
		
		liveEncoder.openVideo();
		
		switchAudio(audioFlag);
		
		// When the start is part of a camera switch, the native device-play call is skipped;
		// stopLive skips RCSDK_DeviceStop in the same case, so the pair stays balanced.
		if (!bSwitchCamera)
			CydarexP2PSdk.RCSDK_DevicePlay();
	}
	
	public void stopLive(boolean bSwitchCamera)
	{
		if (liveEncoder == null)
		{
			QLog.w("liveEncoder is NULL");
			return ;
		}

		if (!bSwitchCamera)
			CydarexP2PSdk.RCSDK_DeviceStop();

		liveEncoder.closeVideo();
		liveEncoder.closeAudio();
		liveEncoder.closeRecord();
		RecordDataQueue.getInstance().setStatus(false);
		stopRecord();
	}
	
	public boolean switchFlash(boolean flashFlag)
	{
		if (liveEncoder == null)
		{
			QLog.w("liveEncoder == null");
			return false;
		}
		
		if (flashFlag)
			liveEncoder.openFlash();
		else
			liveEncoder.closeFlash();
		
		return true;
	}
	
	public boolean switchAudio(boolean audioFlag)
	{
		if (liveEncoder == null)
		{
			QLog.w("liveEncoder == null");
			return false;
		}
		
		if (audioFlag)
			liveEncoder.openAudio();
		else
			liveEncoder.closeAudio();
		return true;
	}
	
	/**
	 * 此方法是设置对焦模式,需要在配置(startCamera)之后调用
	 * @param autoFocus true--to be auto focus;false--to be infinity focus 
	 * @return 0-聚焦模式设置OK, 负数--不制定设置聚焦模式,指明错误原因
	 */
	public int switchFocusMode(boolean autoFocus) {
		int ret = 0;
		
		List<String> supportedFocusMode = CameraHelper.getSupportedFocusModes(getCamera());
		if (null == supportedFocusMode) {
			QLog.w("编码器初始化未结束，暂时不能设置聚焦模式");
			ret = -1;
			return ret;
		}
		
		// liveEncoder cannot be null here, because a null liveEncoder makes getCamera return null,
		// which is caught as -1 above. cameraId is the index from getRealCameraId, so the facing
		// of the camera at that index is checked.
		Camera.CameraInfo info = new Camera.CameraInfo();
		Camera.getCameraInfo(liveEncoder.getCameraId(), info);
		if (info.facing != Camera.CameraInfo.CAMERA_FACING_BACK) {
			QLog.w("不是后置摄像机");
			ret = -2;
			return ret;
		}
		
		// Returns -3 when the camera has neither continuous-video nor auto focus, and -4 when it
		// lacks infinity. Both auto branches make the same call, because setCameraFocusMode itself
		// chooses between continuous-video and auto.
		if (autoFocus) {
			if (supportedFocusMode.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
				CameraHelper.setCameraFocusMode(getCamera(), autoFocus);
			} else if (supportedFocusMode.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
				CameraHelper.setCameraFocusMode(getCamera(), autoFocus);
			} else {
				ret = -3;
			}	
		} else {
			if (supportedFocusMode.contains(Camera.Parameters.FOCUS_MODE_INFINITY)) {
				CameraHelper.setCameraFocusMode(getCamera(), autoFocus);
			} else {
				ret = -4;
			}
		}
		
		return ret;
	}
	
	public void manualFocus(float x, float y, int surfaceWidth, int surfaceHeight)
	{
		CameraHelper.manulFocus(getCamera(), x, y, surfaceWidth, surfaceHeight);
	}
	
	public void zoomOut(double zoomRatio)
	{
		CameraHelper.setZoom(getCamera(), zoomRatio);
	}
	
	/*
	 * The names the older live screen (ui.live.LiveActivity and its bottom bar) calls: each hands
	 * on to the member above that does the work. startPush also starts the RTMP push to rtmpUrl
	 * when one is given; an empty url keeps the push already running (the screen gives it only
	 * on the first start of a session).
	 */
	public boolean openCamera(boolean hardCodec, SurfaceHolder sh, int streamType, int cameraId)
	{
		return startCamera(hardCodec, sh, streamType, cameraId);
	}
	
	public void startPush(boolean audioFlag, boolean fbSync, String fbPageId, String rtmpUrl)
	{
		if (rtmpUrl != null && rtmpUrl.length() > 0 && liveEncoder != null)
		{
			// Any earlier pusher and sender are quit first, so only one pair runs at a time.
			stopRtmp();
			rtmpPusher = new RtmpPusher(rtmpUrl, liveEncoder.getMediaInfo(), 3000);
			rtmpPusher.start();
			rtmpSender = new RtmpSender();
			rtmpSender.start();
		}
		// Pushing never records: startLive gets recordFlag false and no path, which also stops any
		// recording in progress.
		startLive(audioFlag, false, null, false);
	}
	
	public void stopPush(boolean bSwitchCamera)
	{
		stopLive(bSwitchCamera);
		// A camera switch keeps the RTMP push alive across stopPush and the following startPush
		// with an empty url.
		if (!bSwitchCamera)
			stopRtmp();
	}
	
	private void stopRtmp()
	{
		if (rtmpPusher != null)
		{
			rtmpPusher.quit();
			rtmpPusher = null;
		}
		if (rtmpSender != null)
		{
			rtmpSender.quit();
			rtmpSender = null;
		}
	}
	
	public void closeCamera()
	{
		stopCamera();
	}
	
	public void release()
	{
		liveFini();
	}
	
	public void zoom(double zoomRatio)
	{
		zoomOut(zoomRatio);
	}
	
	public void setAudioOn(boolean audioFlag)
	{
		switchAudio(audioFlag);
	}
	
	public void setFlashOn(boolean flashFlag)
	{
		switchFlash(flashFlag);
	}
	
	public int setAutoFocus(boolean autoFocus)
	{
		return switchFocusMode(autoFocus);
	}
	
	public void stopPreview(boolean bSwitchCamera)
	{
		stopLive(bSwitchCamera);
		// Stops the stream before tearing down the encoder, because stopLive returns early once
		// liveEncoder is null.
		stopCamera();
	}
	
	public void startPreview()
	{
		Camera camera = getCamera();
		if (camera != null)
			camera.startPreview();
	}
	
	private void startRecordTimer()
	{
		// Only one timer runs at a time: a new one cancels and replaces the old.
		stopRecordTimer();
		final Timer timer = new Timer();
		recordTimer = timer;
		recordTimer.schedule(new TimerTask() 
		{
				@Override  
	            public void run()  
	            {  
					// Uses the same monitor as the synchronized startRecord and stopRecord. If the
					// timer was cancelled or replaced while this task waited, recordTimer no
					// longer matches and the task does nothing.
					synchronized (LiveContext.this)
					{
						if (recordTimer != timer)
							return;
						// Starts a fresh RecordThread every 1800000 ms (30 minutes). The one-shot
						// task is cancelled by stopRecord, and startRecord then schedules the next
						// timer.
						stopRecord();
						startRecord();
					}
	            } 
	    }, 1800000); //每30分钟打点一次
	}
	
	private void stopRecordTimer()
	{
		if (recordTimer != null)
		{
			recordTimer.cancel();
			recordTimer = null;
		}
	}
	
	private synchronized void startRecord()
	{
		// A recording in progress is finished and joined before the new RecordThread starts.
		stopRecord();
		if (null == liveEncoder) {
			QLog.w("liveEncoder is NULL");
			return ;
		}
		recordThread = new RecordThread(liveEncoder.getMediaInfo(), recordPath);
		recordThread.start();
		startRecordTimer();
	}
	
	private synchronized void stopRecord()
	{
		if (recordThread == null)
		{
			QLog.w("recordThread is NULL");
			return ;
		}
		
		// Waits for the thread to finish. An interrupt ends the wait early and is ignored, and the
		// field is cleared either way.
		recordThread.setRunning(false);
		try
		{
			recordThread.join();
		}
		catch(InterruptedException e)
		{}
		finally
		{
			recordThread = null;
		}
		
		stopRecordTimer();
	}
	
	/**
	 * Called only from liveFini, after all threads have been handed to Task.stopTask and the
	 * queues cleared.
	 */
	private static void resetCache()
	{
		AudioFrame.clearCache();
		VideoFrame.clearCache();
		YuvData.clearCache();
	}
	
	private static void resetQueue()
	{
		AudioDataQueue.getInstance().clearQueue();
		VideoDataQueue.getInstance().clearQueue();
		RecordDataQueue.getInstance().clearQueue();
	}
}
