/*
 * Base of the camera encoders. It maps a bitrate to a stream type, opens and configures the camera
 * by facing, and offers start and stop wrappers over the abstract open and close methods that
 * subclasses implement. init must run first, because camera and mediaInfo are filled there through
 * initCamera and findMediaInfo.
 */
package com.cydarex.clientsdk.live;

import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.cydarex.clientsdk.live.codec.MediaInfo;
import com.cydarex.clientsdk.record.RecordDataQueue;
import com.cydarex.clientsdk.record.RecordThread;
import com.cydarex.clientsdk.utils.QLog;

/**
 * live encoder
 */
public abstract class LiveEncoder
{
	/**
	 * Stream types come in pairs per quality level, each matched by a BITRATE_ value in kbps
	 * below.
	 */
	public static final int STREAM_TYPE_SMOOTH = 1;
	public static final int STREAM_TYPE_SMOOTH2 = 2;
	public static final int STREAM_TYPE_BIAOQING = 11;
	public static final int STREAM_TYPE_BIAOQING2 = 12;
	public static final int STREAM_TYPE_GAOQING = 21;
	public static final int STREAM_TYPE_GAOQING2 = 22;
	
	public static final int BITRATE_SMOOTH = 200;  //流畅
	public static final int BITRATE_SMOOTH2 = 300; //流畅二档
	public static final int BITRATE_BIAOQING = 500; //标清	
	public static final int BITRATE_BIAOQING2 = 750; //标清二档
	public static final int BITRATE_GAOQING = 960; //高清
	public static final int BITRATE_GAOQING2 = 1200; //高清二档
	
	protected int cameraId = 0;  //camera index found by getRealCameraId
	protected Camera camera = null;
	protected int streamType = STREAM_TYPE_SMOOTH;
	protected MediaInfo mediaInfo = new MediaInfo();
	protected SurfaceHolder surfaceHolder;
	protected RecordThread recordThread = null;

	/**
	 * Called by initCamera after the camera is opened. It must fill mediaInfo.videoSrcWidth and
	 * videoSrcHeight, which become the preview size.
	 */
	protected abstract void findMediaInfo();
	
	/**
	 * Treats the argument as a facing value and returns the index of the first camera with that
	 * facing, or 0 when none matches.
	 */
	protected int getRealCameraId(int cameraId) {
		int realCameraId = 0;
		Camera.CameraInfo info = new Camera.CameraInfo();
		int numCameras = Camera.getNumberOfCameras();
		for (int i=0; i<numCameras; i++) {
			Camera.getCameraInfo(i, info);
			if (info.facing == cameraId) { 
				realCameraId = i;
				return realCameraId;
			}
		}
		QLog.w("not find real camera id");
		return realCameraId;
	}
	
	protected void setVideoStabilization()
	{
		Camera.Parameters params = camera.getParameters();
		if (params.isVideoStabilizationSupported())
		{
			QLog.i("camera video stabilization");
			params.setVideoStabilization(true);
			camera.setParameters(params);
		}
	}
	
	protected void initCamera(int cameraId)
	{
		camera = null;
		// cameraId here is an index. If the camera at that index faces front, the first
		// front-facing camera is opened, otherwise the first back-facing one.
		Camera.CameraInfo info = new Camera.CameraInfo();
		Camera.getCameraInfo(cameraId, info);
		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			camera = CameraHelper.getDefaultFrontFacingCameraInstance();
		} else {
			camera = CameraHelper.getDefaultBackFacingCameraInstance();
		}
		
		findMediaInfo();
		
		// Sets auto white balance, the preview size from findMediaInfo and NV21 preview frames;
		// stabilization is turned on afterwards where supported.
		Camera.Parameters params = camera.getParameters();
		params.setWhiteBalance("auto");
		params.setPreviewSize(mediaInfo.videoSrcWidth, mediaInfo.videoSrcHeight);
        params.setPreviewFormat(ImageFormat.NV21);
		camera.setParameters(params);

		setVideoStabilization();
	}
	
	protected void releaseCamera()
	{
		QLog.i("begin...");
		try
		{
			if (camera != null)
			{
				// The callback is cleared before stopping the preview so no more frames reach the
				// encoder. camera is set to null in finally even if release throws.
				camera.setPreviewCallback(null);
				camera.stopPreview();
				camera.release();
			}
		}
		catch(Exception e)
		{
			QLog.e(e);
		}
		finally
		{
			camera = null;
		}
		QLog.i("end...");
	}
	
	public abstract boolean init(SurfaceHolder sh, int streamType, int cameraId, long baseTime);
	public abstract void fini();
	public abstract void openVideo();
	public abstract void closeVideo();
	public abstract void openAudio();
	public abstract void closeAudio();
	public abstract void openRecord();
	public abstract void closeRecord();
	
	/**
	 * Entry of the RTMP live context: the bitrate (kbps) picks the highest stream type whose
	 * BITRATE_ it reaches, and that type sets the preview size and frame rate (findMediaInfo);
	 * a portrait recordOrien turns the preview by 90 degrees.
	 */
	public boolean startCamera(SurfaceHolder sh, int cameraId, int camSize, int videoBitrate, int videoFramerate, int recordOrien, long baseTime)
	{
		int type = STREAM_TYPE_SMOOTH;
		// Example: videoBitrate 800 is below 960 but at least 750, so the type is
		// STREAM_TYPE_BIAOQING2; anything below 300 stays STREAM_TYPE_SMOOTH.
		if (videoBitrate >= BITRATE_GAOQING2) type = STREAM_TYPE_GAOQING2;
		else if (videoBitrate >= BITRATE_GAOQING) type = STREAM_TYPE_GAOQING;
		else if (videoBitrate >= BITRATE_BIAOQING2) type = STREAM_TYPE_BIAOQING2;
		else if (videoBitrate >= BITRATE_BIAOQING) type = STREAM_TYPE_BIAOQING;
		else if (videoBitrate >= BITRATE_SMOOTH2) type = STREAM_TYPE_SMOOTH2;
		if (!init(sh, type, cameraId, baseTime))
			return false;
		// camera is set by a successful init, so it is not null here.
		if (recordOrien == 1)
			camera.setDisplayOrientation(90);
		return true;
	}
	
	public void startRecord()
	{
		// The queue status is set before the encoders start recording, and stopRecord clears it
		// only after they stop.
		RecordDataQueue.getInstance().setStatus(true);
		openRecord();
	}
	
	public void stopRecord()
	{
		closeRecord();
		RecordDataQueue.getInstance().setStatus(false);
	}
	
	public void startEncode()
	{
		openVideo();
	}
	
	public void stopEncode()
	{
		closeVideo();
	}
	
	public void startAudio()
	{
		openAudio();
	}
	
	public void stopAudio()
	{
		closeAudio();
	}
	
	public void release()
	{
		fini();
	}
	
	public Camera getCamera()
	{
		return camera;
	}
	
	public int getCameraId()
	{
		return cameraId;
	}
	
	public MediaInfo getMediaInfo()
	{
		return mediaInfo;
	}
	
	public void openFlash()
	{
		if (cameraId != Camera.CameraInfo.CAMERA_FACING_BACK)
		{
			return ;
		}
		
		Camera.Parameters params = camera.getParameters();
		// A null flash mode means the camera reports no flash, so nothing is set.
		if (params.getFlashMode() == null)
			return ;
		try
		{
			params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
			camera.setParameters(params);
		}
		catch(Exception e)
		{
			QLog.e(e);
		}
	}
	
	public void closeFlash()
	{
		Camera.Parameters params = camera.getParameters();
		if (params.getFlashMode() == null)
			return ;
		
		if (cameraId != Camera.CameraInfo.CAMERA_FACING_BACK)
		{
			return ;
		}
		
		try
		{
			params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
			camera.setParameters(params);
		}
		catch(Exception e)
		{
			QLog.e(e);
		}
	}
}
