/*
 * Hardware-path encoder. Camera preview frames go to an H264HardEncoder set as the preview
 * callback, and audio goes to an AACSoftEncoder; both run as threads that share the base time and
 * MediaInfo. Each encoder has its own flags for sending and recording, and the audio one also has
 * an open flag; openVideo and closeVideo switch sending for both at once. fini flags both threads
 * to stop, releases the camera and then joins them.
 */
package com.cydarex.clientsdk.live;

import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.cydarex.clientsdk.live.codec.AACSoftEncoder;
import com.cydarex.clientsdk.live.codec.H264HardEncoder;
import com.cydarex.clientsdk.utils.QLog;

import java.util.List;

/**
 * live hard encoder 
 */
public class LiveHardEncoder extends LiveEncoder
{
	private H264HardEncoder h264Encoder = null;
	protected AACSoftEncoder aacEncoder = null;
	
	@Override
	protected void findMediaInfo()
	{			
        // Picks the supported preview size nearest a target area for the stream type and sets the
        // bitrate in bits per second (kbps * 1000) at 10 frames per second. Example:
        // STREAM_TYPE_BIAOQING2 aims at 640x480 and sets 750*1000 = 750000.
        Camera.Parameters parameters = camera.getParameters();
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        Camera.Size optimalSize = null;
        if (streamType == STREAM_TYPE_GAOQING2)
        {
        	optimalSize = CameraHelper.getOptimalPreviewSize(sizes, 800, 600);
        	mediaInfo.videoSrcWidth = optimalSize.width;
    		mediaInfo.videoSrcHeight = optimalSize.height;
    		mediaInfo.videoDstWidth = optimalSize.width;
    		mediaInfo.videoDstHeight = optimalSize.height;
    		mediaInfo.videoBitRate = BITRATE_GAOQING2*1000;
    		mediaInfo.videoFrameRate = 10;
        }
        else if (streamType == STREAM_TYPE_GAOQING)
        {
        	optimalSize = CameraHelper.getOptimalPreviewSize(sizes, 800, 600);
        	mediaInfo.videoSrcWidth = optimalSize.width;
    		mediaInfo.videoSrcHeight = optimalSize.height;
    		mediaInfo.videoDstWidth = optimalSize.width;
    		mediaInfo.videoDstHeight = optimalSize.height;
    		mediaInfo.videoBitRate = BITRATE_GAOQING*1000;
    		mediaInfo.videoFrameRate = 10;
        }
        else if (streamType == STREAM_TYPE_BIAOQING2)
        {
        	optimalSize = CameraHelper.getOptimalPreviewSize(sizes, 640, 480);
        	mediaInfo.videoSrcWidth = optimalSize.width;
    		mediaInfo.videoSrcHeight = optimalSize.height;
    		mediaInfo.videoDstWidth = optimalSize.width;
    		mediaInfo.videoDstHeight = optimalSize.height;
    		mediaInfo.videoBitRate = BITRATE_BIAOQING2*1000;
    		mediaInfo.videoFrameRate = 10;
        }
        else if (streamType == STREAM_TYPE_BIAOQING)
        {
        	optimalSize = CameraHelper.getOptimalPreviewSize(sizes, 640, 480);
        	mediaInfo.videoSrcWidth = optimalSize.width;
    		mediaInfo.videoSrcHeight = optimalSize.height;
    		mediaInfo.videoDstWidth = optimalSize.width;
    		mediaInfo.videoDstHeight = optimalSize.height;
    		mediaInfo.videoBitRate = BITRATE_BIAOQING*1000;
    		mediaInfo.videoFrameRate = 10;
        }
        else if (streamType == STREAM_TYPE_SMOOTH2)
        {
        	optimalSize = CameraHelper.getOptimalPreviewSize(sizes, 320, 240);
        	mediaInfo.videoSrcWidth = optimalSize.width;
    		mediaInfo.videoSrcHeight = optimalSize.height;
    		// The smooth types keep the camera size as source but fix the destination at 320x240,
    		// while the higher types use the camera size for both.
    		mediaInfo.videoDstWidth = 320;
    		mediaInfo.videoDstHeight = 240;
    		mediaInfo.videoBitRate = BITRATE_SMOOTH2*1000;
    		mediaInfo.videoFrameRate = 10;
        }
        else
        {
        	optimalSize = CameraHelper.getOptimalPreviewSize(sizes, 320, 240);
        	mediaInfo.videoSrcWidth = optimalSize.width;
    		mediaInfo.videoSrcHeight = optimalSize.height;
    		mediaInfo.videoDstWidth = 320;
    		mediaInfo.videoDstHeight = 240;
    		mediaInfo.videoBitRate = BITRATE_SMOOTH*1000;
    		mediaInfo.videoFrameRate = 10;
        }
        QLog.i("srcWidth=%d,srcHeight=%d,dstWidth=%d,dstHeight=%d,bitrate=%d,framerate=%d", mediaInfo.videoSrcWidth,
        																					mediaInfo.videoSrcHeight,
        																					mediaInfo.videoDstWidth,
        																					mediaInfo.videoDstHeight,
        																					mediaInfo.videoBitRate,
        																					mediaInfo.videoFrameRate);

		mediaInfo.audioChannels = 1;
		mediaInfo.audioSampleRate = 16000; //16K
		// Mono 16 kHz audio at sampleRate*3/2 = 24000 bits per second.
		mediaInfo.audioBitRate = mediaInfo.audioSampleRate*3/2;
	}
	
	public boolean init(SurfaceHolder sh, int streamType, int cameraId, long baseTime)
	{
		surfaceHolder = sh;
		this.streamType = streamType;	
		// The cameraId argument is matched as a facing value and replaced by the camera index that
		// getRealCameraId finds.
		this.cameraId = getRealCameraId(cameraId);
		boolean result = false;
		try
		{	
			initCamera(this.cameraId);
			camera.setPreviewDisplay(surfaceHolder);
			
			h264Encoder = new H264HardEncoder(baseTime, mediaInfo);
			// The callback is set before startPreview, so the first preview frames already go to
			// the encoder.
			camera.setPreviewCallback(h264Encoder);
			camera.startPreview();
			
			aacEncoder = new AACSoftEncoder(baseTime, mediaInfo);
			aacEncoder.start();
			
			h264Encoder.start();

			result = true;
		}
		catch(Exception e)
		{
			QLog.e(e);
			// fini checks each part for null, so it undoes a partly built init, and false is
			// returned.
			fini();
		}
		
		return result;
	}
	
	public void fini()
	{
		if (h264Encoder != null)
		{
			// Both threads are flagged first, then the camera is released so no more frames
			// arrive, and only then is each joined; the fields are set to null even if join
			// throws.
			h264Encoder.setSendStatus(false);
			h264Encoder.setRunning(false);
		}
		if (aacEncoder != null)
		{
			aacEncoder.setSendStatus(false);
			aacEncoder.setRunning(false);
		}
		
		releaseCamera();
		
		if (h264Encoder != null)
		{
			try
			{
				h264Encoder.join();
			}
			catch(Exception e)
			{
				QLog.e(e);
			}
			finally
			{
				h264Encoder = null;
			}
		}
		
		if (aacEncoder != null)
		{
			try
			{
				aacEncoder.join();
			}
			catch(Exception e)
			{
				QLog.e(e);
			}
			finally
			{
				aacEncoder = null;
			}
		}
	}
	
	public void openVideo()
	{
		if (h264Encoder != null)
		{
			h264Encoder.setSendStatus(true);
			// Audio sending follows the video state; openAudio only toggles whether audio is open,
			// not whether it is sent.
			aacEncoder.setSendStatus(true);
		}
	}
	
	public void closeVideo()
	{
		if (h264Encoder != null)
		{
			h264Encoder.setSendStatus(false);
			aacEncoder.setSendStatus(false);
		}
	}
	
	public void openAudio()
	{
		if (aacEncoder != null)
			aacEncoder.setAudioOpen(true);
	}
	
	public void closeAudio()
	{
		if (aacEncoder != null)
			aacEncoder.setAudioOpen(false);
	}
	
	public void openRecord()
	{
		// Record status is set on both encoders; LiveEncoder.startRecord pairs this with the
		// record queue status.
		if (aacEncoder != null)
			aacEncoder.setRecordStatus(true);
		if (h264Encoder != null)
			h264Encoder.setRecordStatus(true);
	}
	
	public void closeRecord()
	{
		if (aacEncoder != null)
			aacEncoder.setRecordStatus(false);
		if (h264Encoder != null)
			h264Encoder.setRecordStatus(false);
	}
}
