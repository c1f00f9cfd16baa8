/*
 * Drives one live session around a single encoder created by startCamera, which supplies the
 * camera, media info, encoding, audio, flash and record switches. This class adds a background
 * record thread with a 15-minute timer and a pair of RTMP pusher and sender threads. Methods that
 * need the encoder log an error and do nothing, or return null or false, until startCamera
 * succeeds. A typical order is startCamera, startLive and startRtmp, then stopLive and close.
 * close tears down RTMP, recording, the camera and the shared modules, then clears the send
 * counters in ClientSdk.
 */
package com.cydarex.clientsdk;

import android.graphics.Rect;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.cydarex.clientsdk.live.codec.MediaInfo;
import com.cydarex.clientsdk.audio.AudioEngine;
import com.cydarex.clientsdk.audio.AudioManager;
import com.cydarex.clientsdk.live.LiveEncoder;
import com.cydarex.clientsdk.live.LiveHardEncoder;
import com.cydarex.clientsdk.live.RtmpPusher;
import com.cydarex.clientsdk.live.RtmpSender;
import com.cydarex.clientsdk.live.StreamController;
import com.cydarex.clientsdk.live.CameraManager;
import com.cydarex.clientsdk.live.component.EncoderControl;
import com.cydarex.clientsdk.live.component.FilterChain;
import com.cydarex.clientsdk.live.component.ModuleRelease;
import com.cydarex.clientsdk.live.component.SettingsStore;
import com.cydarex.clientsdk.record.RecordController;
import com.cydarex.clientsdk.record.RecordManager;
import com.cydarex.clientsdk.record.RecordThread;
import com.cydarex.clientsdk.util.Logger;
import com.cydarex.clientsdk.jni.CydarexLiveJni;

import java.util.ArrayList;
import java.util.Timer;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * <pre>
 * 直播上下文, 管理与此次直播相关的组件以及对应的控制操作
 * </pre>
 */
public class LiveContext {
    /** 后台Logo在直播屏幕的左上角 */
    public static final int LEFT_LOGO_LARGE = 2;

    /** 后台Logo在直播屏幕的左上角 */
    public static final int LEFT_LOGO_MIDDLE = 1;

    /** 后台Logo在直播屏幕的左上角 */
    public static final int LEFT_LOGO_SMALL = 0;
    /** 后台Logo在直播屏幕的右上角 */
    public static final int RIGHT_LOGO_LARGE = 5;
    /** 后台Logo在直播屏幕的右上角 */
    public static final int RIGHT_LOGO_MIDDLE = 4;
    /** 后台Logo在直播屏幕的右上角 */
    public static final int RIGHT_LOGO_SMALL = 3;
    /** 横屏 */
    public final static int SCREEN_LANDSCAPE = 0;
    /** 竖屏 */
    public final static int SCREEN_PORTRAIT = 1;

    /** 摄像头预览大小320 x 240 */
    public final static int CAMERA_SIZE_320x240 = 1;
    /** 摄像头预览大小640 x 480 */
    public final static int CAMERA_SIZE_640x480 = 2;
    /** 摄像头预览大小320 x 180 */
    public final static int CAMERA_SIZE_320x180 = 3;
    /** 摄像头预览大小512 x 288 */
    public final static int CAMERA_SIZE_512x288 = 4;
    /** 摄像头预览大小640 x 360 */
    public final static int CAMERA_SIZE_640x360 = 5;
    /** 摄像头预览大小768 x 432 */
    public final static int CAMERA_SIZE_768x432 = 6;
    /** 摄像头预览大小1024 x 576 */
    public final static int CAMERA_SIZE_1024x576 = 7;
    /** 摄像头预览大小1280 x 720 */
    public final static int CAMERA_SIZE_1280x720 = 8;
    // 音频输入增益控制
    private static AtomicInteger audioGainControl = new AtomicInteger(0);

    public static int getAudioGainControl() {
        return audioGainControl.get();
    }

    /**
     * Accepts only 0 to 100 inclusive; any other value returns false and leaves the previous gain
     * in place.
     */
    public static boolean setAudioGainControl(int value) {
        if (value < 0 || value > 100) {
            return false;
        }
        audioGainControl.set(value);
        return true;
    }

    /**
     * 设置后台logo信息
     * 
     * @return 底层返回值
     */
    public static int setLogoInfo(int position, int targetUrl, int coverUrl, byte[] imageData, int imageWidth,
            int imageHeight) {
        // Passes all arguments unchanged to the native layer and returns its result; no instance
        // is needed.
        return CydarexLiveJni.setLogoInfo(position, targetUrl, coverUrl, imageData, imageWidth, imageHeight);
    }

    /**
     * 判断手机是否支持切换摄像头
     */
    public static boolean switchCameraSupport() {
        Logger.debug("switchCameraSupport() called");
        // True only when the device reports more than one camera; no LiveContext instance is
        // involved.
        return Camera.getNumberOfCameras() > 1;
    }

    // 停止所有正在运行的业务组件
    private static void stopAllModules() {
        // These singletons are reset even when no encoder exists, so stopCamera always returns the
        // shared module state to its reset form.
        CameraManager.getInstance().reset();
        StreamController.getInstance().reset();
        RecordController.getInstance().reset();
        RecordManager.getInstance().reset();
        ModuleRelease.getInstance().reset();
        SettingsStore.getInstance().reset();
    }

    /** 时间基准 */
    private volatile long timebase = ClientSdk.getTimebase();
    /** 直播编码器 */
    private volatile LiveEncoder liveEncoder = null;

    /** 定时录制结束钟 */
    private volatile Timer recordTimer = null;
    /** 录制线程 */
    private volatile RecordThread recordThread = null;
    /** 录制文件名 */
    private volatile String recordName = null;
    /** 录像路径 */
    private volatile String recordPath;

    /** 发送到rtmp服务器的线程 */
    private volatile RtmpPusher rtmpPusher = null;

    /** 推流线程 */
    private volatile RtmpSender rtmpSender = null;

    // 停止定时录制结束钟
    private void stopRecordTimer() {
        // Timer.cancel discards the pending timeout task, so it cannot fire after recording has
        // been stopped.
        if (null != recordTimer) {
            recordTimer.cancel();
            recordTimer = null;
        }
    }

    /**
     * 启动录制, 15分钟后由定时任务结束
     */
    final void startRecord() {
        // Stopping first keeps at most one record thread per context; a restart joins the old
        // thread before creating the new one.
        stopRecord();
        if (null == liveEncoder) {
            Logger.error("liveEncoder is NULL");
        } else {
            // The thread takes the encoder's media info plus the path and name stored by
            // startLive. Both stay null if startRecord runs before any startLive.
            recordThread = new RecordThread(liveEncoder.getMediaInfo(), recordPath, recordName);
            recordThread.start();

            // stopRecord clears the timer only when a thread existed, so this also drops any timer
            // that is still set.
            stopRecordTimer();
            recordTimer = new Timer();
            // 15分钟后触发定时任务
            recordTimer.schedule(new RecordTimeoutTask(this), 900000L);
            Logger.info("startRecord succ");
        }
    }

    /**
     * 停止录制
     */
    final void stopRecord() {
        if (null == recordThread) {
            Logger.error("recordThread is NULL");
        } else {
            // quit followed by join blocks the caller until the thread has ended. An interrupt
            // during the wait is swallowed, and the field is cleared in finally either way.
            recordThread.quit();
            try {
                recordThread.join();
            } catch (InterruptedException e) {
            } finally {
                recordThread = null;
            }
            stopRecordTimer();
        }
    }

    /**
     * 关闭直播, 释放所有组件
     */
    public void close() {
        // 结束推流线程
        stopRtmp();

        // 最终停止录制
        stopRecord();

        // 停止所有组件
        stopCamera();

        // Audio, filter and encoder-control components are released only after the RTMP, recording
        // and camera stops above.
        AudioManager.release();

        AudioEngine.release();

        FilterChain.release();
        EncoderControl.release();

        // 清除统计计数
        ClientSdk.resetDataSendCounter();
    }

    /**
     * Returns null while no encoder exists; manualFocus and zoomOut treat that as a no-op.
     */
    public Camera getCamera() {
        Camera retCam;
        if (null == liveEncoder) {
            Logger.error("liveEncoder == null");
            retCam = null;
        } else {
            retCam = liveEncoder.getCamera();
        }
        return retCam;
    }

    /**
     * Null until startCamera succeeds; startRecord and startRtmp read media info straight from the
     * encoder instead of through this method.
     */
    public MediaInfo getMediaInfo() {
        MediaInfo mInfo;
        if (null == liveEncoder) {
            Logger.error("liveEncoder == null");
            mInfo = null;
        } else {
            mInfo = liveEncoder.getMediaInfo();
        }
        return mInfo;
    }

    /**
     * 手动对焦操作
     * 
     * @param x
     *            横坐标相对于左上角的位置
     * @param y
     *            纵坐标相对于左上角的位置
     */
    public void manualFocus(float x, float y, int areaW, int areaH, Camera.AutoFocusCallback callback) {
        Camera camera = getCamera();
        Logger.debug("manulFocus() called");
        if (camera != null) {
            Camera.Parameters params = camera.getParameters();
            int mm = params.getMaxNumFocusAreas();
            Logger.debug("manulFocus() mm=" + mm);
            // A maximum of 0 focus areas means the camera takes no focus region, so its parameters
            // are left unchanged.
            if (mm > 0) {
                ArrayList<Camera.Area> areas = new ArrayList<Camera.Area>();
                // 映射到摄像头对焦坐标系[-1000, 1000]
                float axis_x = x / areaW * 2000f - 1000f;
                // Example: x = 540 in a view 1080 wide gives 540 / 1080 * 2000 - 1000 = 0, the
                // centre, and x = 1080 gives 1000, the right edge.
                float axis_y = y / areaH * 2000f - 1000f;

                // This is a 40x40 square with weight 1000, shifted to stay within ±1000 near an edge;
                // any error from the camera is caught below and only printed.
                int left = Math.max(-1000, Math.min(960, (int) axis_x - 20));
                int top = Math.max(-1000, Math.min(960, (int) axis_y - 20));
                // With axis 0 the clamp gives left = -20, so the rect spans -20 to 20. With axis
                // 1000, min(960, 980) = 960, so the rect spans 960 to 1000.
                areas.add(new Camera.Area(new Rect(left, top, left + 40, top + 40), 1000));
                try {
                    params.setFocusAreas(areas);
                    params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                    camera.setParameters(params);
                    camera.autoFocus(callback);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 开启本地摄像头的预览
     * 
     * @param holder
     *            预览窗口的SurfaceHolder
     * @param camSize
     *            设置预览大小, 如{@link #CAMERA_SIZE_1280x720}
     * @param videoBitrate
     *            码率, 单位 kbps
     * @param recordOrien
     *            屏幕方向{@link #SCREEN_LANDSCAPE} {@link #SCREEN_PORTRAIT}
     * @return 是否启动成功
     */
    public boolean startCamera(SurfaceHolder holder, int camSize, int videoBitrate, int videoFramerate, int cameraId,
            int recordOrien) {
        // Any previous encoder is released before a new hardware encoder replaces it.
        if (null != liveEncoder) {
            liveEncoder.release();
        }
        liveEncoder = new LiveHardEncoder();
        // The time base captured at construction from ClientSdk.getTimebase is handed to the
        // encoder, so it is 0 if this context was built before ClientSdk.init.
        boolean retVal = liveEncoder.startCamera(holder, cameraId, camSize, videoBitrate, videoFramerate, recordOrien, timebase);
        if (!retVal) {
            // Clearing the field on failure makes every later call take its no-encoder branch.
            liveEncoder = null;
        }

        return retVal;
    }

    /**
     * 开始直播
     * 
     * @param startRtmp
     *            是否开启音频
     * @param startRecord
     *            是否立即录制
     * @param recordPath
     *            录像路径
     * @param recordName
     *            录制文件名
     */
    public void startLive(boolean startRtmp, boolean startRecord, String recordPath, String recordName) {
        if (null == liveEncoder) {
            Logger.error("liveEncoder is NULL");
        } else {
            this.recordPath = recordPath;
            this.recordName = recordName;
            // The record singletons are reset on each start, before recording is switched on or
            // off.
            RecordController.getInstance().reset();

            RecordManager.getInstance().reset();

            // Recording is switched in two places: the encoder's own record state, and the record
            // thread with its timer in this class.
            if (startRecord) {
                liveEncoder.startRecord();
                startRecord();
            } else {
                liveEncoder.stopRecord();
                stopRecord();
            }

            // Encoding starts before audio, and the startRtmp argument only decides whether audio
            // is turned on.
            liveEncoder.startEncode();
            switchAudio(startRtmp);
        }
    }

    /**
     * 开始RTMP推流
     * 
     * @param rtmpUrl
     *            rtmp服务器推流地址
     */
    public void startRtmp(String rtmpUrl, int redBufferSize) {
        // Any previous pusher and sender are stopped first, so one pair runs at a time.
        stopRtmp();

        if (null == liveEncoder) {
            Logger.error("liveEncoder is NULL");
        } else {
            // The pusher receives the URL, the encoder's current media info and redBufferSize; the
            // sender runs as a separate thread.
            rtmpPusher = new RtmpPusher(rtmpUrl, liveEncoder.getMediaInfo(), redBufferSize);
            rtmpPusher.start();
            rtmpSender = new RtmpSender();
            rtmpSender.start();
        }
    }

    /**
     * 停止本地摄像头并停止所有模块
     */
    public void stopCamera() {
        // Also reached from close; stopAllModules runs whether or not an encoder existed.
        if (null != liveEncoder) {
            liveEncoder.release();
            liveEncoder = null;
        }
        // 停止所有的模块
        stopAllModules();
    }

    /**
     * 停止直播
     */
    public void stopLive() {
        if (null == liveEncoder) {
            Logger.error("liveEncoder is NULL");
        } else {
            // Only encoding, audio and the encoder's record state stop here. The record thread,
            // its timer and the RTMP threads keep running until stopRecord, stopRtmp or close is
            // called.
            liveEncoder.stopEncode();

            liveEncoder.stopAudio();
            liveEncoder.stopRecord();
        }
    }

    public void stopRtmp() {
        // Unlike stopRecord, quit is not followed by a join, so these threads may still be ending
        // when this method returns.
        if (null != rtmpPusher) {
            rtmpPusher.quit();
            rtmpPusher = null;
        }
        if (null != rtmpSender) {
            rtmpSender.quit();
            rtmpSender = null;
        }
    }

    /**
     * 开启/关闭音频
     */
    public boolean switchAudio(boolean enable) {
        boolean retVal = false;

        // Returns true only when an encoder exists to receive the switch.
        if (null == liveEncoder) {
            Logger.error("liveEncoder == null");
        } else {
            if (enable) {
                liveEncoder.startAudio();
            } else {
                liveEncoder.stopAudio();
            }
            retVal = true;
        }
        return retVal;
    }

    /**
     * 开启/关闭闪光灯
     */
    public boolean switchFlash(boolean enable) {
        boolean retVal = false;

        // Same contract as switchAudio: false and no change when no encoder exists.
        if (null == liveEncoder) {
            Logger.error("liveEncoder == null");
        } else {
            if (enable) {
                liveEncoder.openFlash();
            } else {
                liveEncoder.closeFlash();
            }
            retVal = true;
        }
        return retVal;
    }

    /**
     * 缩放 
     * @param level 相对于最大缩放值的比例
     */
    public void zoomOut(double level) {
        Camera camera = getCamera();
        Logger.debug("setZoom() called");
        if (camera != null) {
            Camera.Parameters params = camera.getParameters();
            boolean isZoomSupported = params.isZoomSupported();
            int mm = params.getMaxZoom();
            // Zoom is applied only when the camera supports it and reports a maximum above 0.
            if (isZoomSupported && mm > 0) {
                // level is a fraction of the maximum: with getMaxZoom 30 and level 0.5,
                // Math.round(15.0) gives 15. The level itself is not range-checked before the
                // value is set.
                int zoomValue = (int) Math.round(mm * level);
                params.setZoom(zoomValue);
                camera.setParameters(params);
                Logger.info("set zoom value=" + level);
            } else {
                Logger.info("--------this camera not support zoom");
            }
        }
    }

}
