/*
 * Runs a camera preview that can be streamed over RTMP and recorded, driving one LiveContext from
 * the activity lifecycle, the surface callbacks and accelerometer events. initView creates the
 * LiveContext and registers an SDK message handler. onResume rebuilds the SurfaceView, and the
 * surfaceCreated that follows starts the camera from stored preferences and resumes capture if a
 * session was already live. startLive opens the stream, starts recording and the timer, and fits
 * the preview to the video aspect ratio. onPause stops capture but keeps the RTMP link while live,
 * and onDestroy tears everything down.
 */
package com.elririo.cydarex20.ui.live.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.cydarex.clientsdk.ClientSdk;
import com.cydarex.clientsdk.LiveContext;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.VideoService;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.live.JixingShareEntity;
import com.elririo.cydarex20.bean.social.GroupBundle;
import com.elririo.cydarex20.custom.FocusImageView;
import com.elririo.cydarex20.custom.FocusListener;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.util.AppPreferences;
import com.elririo.cydarex20.util.CommonUtils;
import com.elririo.cydarex20.util.ScreenUtils;
import com.elririo.cydarex20.util.ToastUtils;

import java.util.ArrayList;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectFragment;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.L;

/**
 * 直播窗口：摄像头预览、推流与录制
 */
public class LiveActivity extends BaseActivity implements SensorEventListener, SurfaceHolder.Callback, FocusListener {

    /**
     * 底部Fragment
     */
    @InjectFragment(id = R.id.fm_live_bottombar)
    private LiveActivityBottomFragment bottomFragment;

    /**
     * 右侧Fragment
     */
    @InjectFragment(id = R.id.fm_live_rightbar)
    private LiveActivityRightFragment rightFragment;

    /**
     * 顶部Fragment
     */
    @InjectFragment(id = R.id.fm_live_topcoment)
    private LiveActivityTopCommentFramgent topCommentFramgent;

    /**
     * 横竖屏切换Fragment
     */
    @InjectFragment(id = R.id.fm_screen_orientation)
    private LiveActivityScreenOrientationFragment screenOrientationFragment;

    /**
     * 摄像头预览容器
     */
    @InjectView(id = R.id.fl_surface_camera)
    private FrameLayout flPreview;

    private volatile long baseTime = 0;

    private volatile boolean encoderInited = false;
    /**
     * Holder of the current surfaceView; it is replaced each time initSurfaceView runs, and
     * startLive sets its fixed buffer size to the video resolution.
     */
    private SurfaceHolder surfaceHolder;
    /**
     * Recreated on every resume; startLive later replaces its layout params so it matches the
     * video ratio.
     */
    private SurfaceView surfaceView = null;
    @InjectView(id = R.id.iv_focus_mode)
    private FocusImageView ivFocusMode;
    private boolean shareLiveSquare;

    /**
     * Created once in initView and closed and nulled in onDestroy; every camera, focus, zoom and
     * streaming call goes through it.
     */
    private LiveContext liveContext;

    /**
     * rootview，用于show dialog
     */
    private View rootView;
    /**
     * Display size read once in initView; manualFocus passes its width and height so the touch
     * point is mapped against the full display.
     */
    private DisplayMetrics displayMetrics;

    /**
     * Inflates the layout before fragments and views are injected, and keeps the root so popups
     * such as the storage tip can be anchored to it.
     */
    @Override
    public void onPreInject() {
        rootView = getLayoutInflater().inflate(R.layout.activity_live, null);
        setContentView(rootView);
    }

    /**
     * 恢复时重新创建预览，并在surfaceCreated中启动摄像头
     */
    @Override
    protected void onResume() {
        L.d("called");
        super.onResume();
        // active lets surfaceCreated proceed, and clearing cameraStarted makes it open the camera
        // again instead of returning early.
        active = true;
        cameraStarted = false; // 恢复标志：需要再次启动视频采集
        ivFocusMode.setManulFocus(false);
        ivFocusMode.setFocusMode(this);
        // A fresh SurfaceView produces a new surfaceCreated callback, which is where the camera is
        // actually started.
        initSurfaceView();
        setFragmentVisible(false, screenOrientationFragment);
        // 注册加速度传感器,用于自动对焦
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_FASTEST);
    }

    /**
     * 初始化surfaceView
     */
    public void initSurfaceView() {
        L.d("called");
        // Removing the old view first keeps a single preview surface in the container; on the
        // first call surfaceView is still null.
        if (surfaceView != null) {
            flPreview.removeView(surfaceView);
        }
        surfaceView = new SurfaceView(this);
        surfaceHolder = surfaceView.getHolder();
        // The push-buffers type is what camera preview needs on older platform versions; newer
        // versions set it automatically.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceHolder.addCallback(this);
        flPreview.addView(surfaceView);
    }

    /**
     * 停止摄像头和直播
     */
    @Override
    public void onPause() {
        L.d("called");
        // Unregistering stops sensor-driven focus requests while the camera is down, and clearing
        // active makes a late surfaceCreated return without opening the camera.
        sensorManager.unregisterListener(this);
        active = false;
        cameraStarted = false;
        liveContext.stopLive();
        liveContext.stopCamera();
        // While live, the RTMP connection is left open so that after resume surfaceCreated can
        // call startLive(false) and keep pushing to the same stream.
        if (! liveOpen) {
            liveContext.stopRtmp();
        }
        if (noFreeSizeTipDialog != null && noFreeSizeTipDialog.isShowing()) {
            noFreeSizeTipDialog.dismiss();
        }
        // Cleared on every pause; onActivityResult sets it again when a result comes back.
        resultReturned = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        L.d("called");
        // Releases stream, capture and camera, then the context itself, and nulls it.
        if (liveContext != null) {
            liveContext.stopRtmp();
            liveContext.stopLive();
            liveContext.stopCamera();
            liveContext.close();
            liveContext = null;
        }
        // Removes the handler added in initView so the SDK stops delivering messages to this
        // destroyed activity.
        ClientSdk.removeMsgListener(liveMsgHandler);
        super.onDestroy();
    }

    /**
     * 按下系列键盘事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed = true;
        L.i("onKeyDown() : keyCode=" + keyCode);
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: // 执行返回操作
                // While live, back is consumed without calling close(), so the back key cannot end
                // a running stream.
                if (! liveOpen) {
                    close();
                }
                break;
            // Menu is consumed and ignored; every other key goes to the default handling.
            case KeyEvent.KEYCODE_MENU:
                consumed = true;
                break;
            default:
                consumed = super.onKeyDown(keyCode, event);
        }
        return consumed;
    }

    public FocusImageView getIvFocusMode() {
        return ivFocusMode;
    }

    public LiveActivityBottomFragment getBottomFragment() {
        return bottomFragment;
    }

    public LiveActivityRightFragment getRightFragment() {
        return rightFragment;
    }

    public LiveActivityScreenOrientationFragment getScreenOrientationFragment() {
        return screenOrientationFragment;
    }

    public long getNBaseTime() {
        return baseTime;
    }

    public boolean isInitedEncoder() {
        return encoderInited;
    }

    public SurfaceView getMSurfaceView() {
        return surfaceView;
    }

    public boolean isFlashLamp() {
        return flashLamp;
    }

    public void setFlashLamp(boolean flashLamp) {
        this.flashLamp = flashLamp;
    }

    public boolean isManulFocus() {
        return manualFocusEnabled;
    }

    public void setManulFocus(boolean manulFocus) {
        this.manualFocusEnabled = manulFocus;
    }

    /**
     * Returns the layout root inflated in onPreInject, which serves as the popup anchor.
     */
    @Override
    public View getRootView() {
        return rootView;
    }

    public LiveContext getLiveContext() {
        return liveContext;
    }

    /**
     * 读取启动参数，注册SDK消息监听并创建直播上下文
     */
    @Override
    protected void initView() {
        L.d("called");
        Intent intent = getIntent();
        // A missing activityId extra gives 0, and a missing stream_push extra replaces the empty
        // default of rtmpUrl with null.
        activityId = intent.getLongExtra("activityId", 0);
        rtmpUrl = intent.getStringExtra("stream_push");
        setFragmentVisible(false, topCommentFramgent);
        liveSource = "live";
        // 保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The no-argument Handler binds to the looper of the thread running initView, and every
        // SDK message is dispatched through this switch.
        liveMsgHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // This code only shows a toast; the activity and any stream keep running.
                    case 9999001:
                        L.w("EventType.ERROR_INIT_ENCODER");
                        ToastUtils.showToast(LiveActivity.this, "\u8bf7\u5c1d\u8bd5\u4f7f\u7528\u8f6f\u7f16");
                        break;
                    case 9999002:
                        L.w("EventType.ERROR_SDCARD_STATUS");
                        showNoFreeSizeTip();// 存储空间不足提示
                        break;
                    // Streaming is not stopped here; this only starts the asynchronous query whose
                    // answer arrives in onQueryActivityEnd.
                    case 9999003:
                        L.w("EventType.ERROR_SERVER_CONNECT");
                        endActivity();// 查询活动直播是否结束
                        break;
                    // This code shows a toast and calls close(); any code not listed is ignored.
                    case 9999005:
                        L.w("called");
                        ToastUtils.showToast(LiveActivity.this, "License\u9a8c\u8bc1\u5931\u8d25");
                        close();
                        break;
                }
            }
        };
        ClientSdk.addMsgListener(liveMsgHandler);
        L.d("liveContext.liveInit()");
        // No camera is opened here; that waits for surfaceCreated.
        liveContext = new LiveContext();
        CommonUtils.setFullScreen(this, true);
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);// 获取传感器服务
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    }

    /**
     * 启动摄像头，直播中则继续推流
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        L.d("begin");
        // Skips callbacks that arrive while paused, and repeated ones once the camera is up, so
        // the camera is started at most once per resume.
        if (! active) {
            L.d("active is false, return");
            return;
        } else if (cameraStarted) {
            return;
        }
        // Capture settings are read from preferences on every start, so changed settings take
        // effect on the next resume.
        int gainRatio = AppPreferences.getAudioGainRatio(this);
        LiveContext.setAudioGainControl(gainRatio);
        int cameraSize = AppPreferences.getVideoCameraSize(this);
        int videoRate = AppPreferences.getVideoBitrate(this);
        int videoFps = AppPreferences.getVideoFramerate(this);
        L.d("========================>videoCameraSize:" + cameraSize);
        L.d("========================>videoBitRate:" + videoRate);
        L.d("========================>videoFramerate:" + videoFps);
        // The result feeds every later guard: startLive, setAutoFocus and ZoomOut all check
        // cameraStarted.
        cameraStarted = liveContext.startCamera(holder, cameraSize, videoRate, videoFps, cameraId,0);
        if (! cameraStarted) {
            L.e("init live encoder failed");
            return;
        } else {
            L.d("init live encoder succ");
            // Applies a focus mode chosen before the camera existed, since setAutoFocus only
            // stores the flag when called earlier.
            setAutoFocus(autoFocus);
            if (! liveOpen) {
            }
            // Resumes a session that was live before the pause, reusing the RTMP link kept in
            // onPause so only capture restarts.
            if (liveOpen) {// 活动直播中
                startLive(false);
            }
            L.d("surfaceCreated end");
        }
    }

    /** 活动直播：推流+录制 */
    public void startLive(boolean isStartRtmp) {
        // isStartRtmp opens a new connection to rtmpUrl; surfaceCreated passes false to reuse the
        // link kept during a pause. Before the camera is up, only a toast is shown and nothing
        // starts.
        L.d("called");
        if (liveContext == null) {
            L.e("liveContext == null");
            return;
        } else if (! cameraStarted) {
            ToastUtils.showToast(this, "\u6444\u50cf\u5934\u6b63\u5728\u521d\u59cb\u5316\uff0c\u8bf7\u7a0d\u5019");
            return;
        }
        // Set first, so from here on onPause keeps the RTMP link and the back key stops calling
        // close().
        liveOpen = true;// 直播中，设置为true
        if (isStartRtmp) {
            liveContext.startRtmp(rtmpUrl, 3000);
        }
        LiveActivityHelper.getInstance().setUserLogo();
        // Audio follows audioOpen, while the recording switch and the SD card path come from
        // preferences, with a fixed record subfolder.
        liveContext.startLive(audioOpen, AppPreferences.isRecording(this), AppPreferences.getSdCardPath(this), "/cydarex/record");// 启动录制
        // Starts the timer that getLiveTime reads.
        rightFragment.startTimer();
        bottomFragment.setCenterBtnImg();
        Pair<Integer, Integer> pair = ScreenUtils.getScreenSize(this);
        int windowWidth = pair.first;
        int windowHeight = pair.second;
        float windowRatio = (float) windowWidth / (float) windowHeight; // 窗口比
        int videoWidth = liveContext.getMediaInfo().videoDstWidth;
        int videoHeight = liveContext.getMediaInfo().videoDstHeight;
        float videoRatio = (float) videoWidth / (float) videoHeight; // 视频比
        // Covers the whole window at the video ratio, and the centred overflow is cut off. Window
        // 1080x1920 and video 1280x720: 0.5625 < 1.778, so ww = (int)(1.778*1920) = 3413 and wh =
        // 1920. A wider window keeps ww = windowWidth and grows wh to windowWidth/videoRatio.
        int ww = windowRatio > videoRatio ? windowWidth : (int) (videoRatio * windowHeight);
        int wh = windowRatio < videoRatio ? windowHeight : (int) (windowWidth / videoRatio);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ww, wh, Gravity.CENTER);
        // The buffer stays at the encoded resolution while the layout scales it on screen.
        surfaceHolder.setFixedSize(videoWidth, videoHeight);
        surfaceView.setLayoutParams(lp);
        L.d("windowWidth=%d,windowHeight=%d," + "videoWidth=%d,videoHeight=%d," + "lp.width=%d,lp.height=%d", windowWidth, windowHeight, videoWidth, videoHeight, lp.width, lp.height);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        L.i("called, width=%d, height=%d", width, height);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {}

    @Override
    public void manualFocus(float x, float y) {
        L.i("manualFocus() begin");
        // Touch focus applies only in manual mode, and no completion callback is passed.
        if (! autoFocus) {
            liveContext.manualFocus(x, y, displayMetrics.widthPixels, displayMetrics.heightPixels, null);
        }
        L.i("manualFocus() end");
    }

    @Override
    public void ZoomOut(double distance) {
        // Zoom is ignored while paused or before the camera has started.
        if (active && cameraStarted) {
            liveContext.zoomOut(distance);
        }
    }

    @Override
    public void onHandleClick(View view) {}

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only logs the new orientation; nothing is rebuilt.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            L.i("onConfigurationChanged called-->  ORIENTATION_LANDSCAPE");
        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            L.i("onConfigurationChanged called-->  ORIENTATION_PORTRAIT");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        resultReturned = true;
        if (resultCode == Activity.RESULT_OK) {
            // 290 carries the chosen user ids and 291 a GroupBundle of group ids; either one
            // replaces any earlier share target with a new entity holding only that list.
            if (requestCode == 290) {
                ArrayList<Integer> userIdList = data.getIntegerArrayListExtra("userIdList");
                jixingShareEntity = new JixingShareEntity();
                jixingShareEntity.setUserIdList(userIdList);
                ToastUtils.showToast(this, "\u5206\u4eab\u6210\u529f");
                shareSuccess = true;
            } else if (requestCode == 291) {
                GroupBundle bundle = (GroupBundle) data.getSerializableExtra("groupIds");
                ArrayList<Long> groupIdList = bundle.getGroupIdList();
                jixingShareEntity = new JixingShareEntity();
                jixingShareEntity.setGroupIdList(groupIdList);
                ToastUtils.showToast(this, "\u5206\u4eab\u6210\u529f");
                shareSuccess = true;
            }
        } else {
            // Any non-OK result clears shareSuccess, while an OK result with another request code
            // leaves it unchanged.
            shareSuccess = false;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /** 查询活动直播是否结束 */
    final void endActivity() {
        // Asynchronous; the answer comes back as the event handled by onQueryActivityEnd.
        VideoService.queryActivityEnd(activityId);
    }

    /**
     * HTTP failures and non-RESULT_OK results are only logged. Otherwise the value is an Integer,
     * and 10 or below shows the end-of-live toast (10 does, 11 does not); streaming is not stopped
     * here.
     */
    @ReceiveEvents(name = "VideoService.EVT_QUERY_ACTIVITY_END")
    private void onQueryActivityEnd(String action, Object in) {
        LogMessage logMessage = (LogMessage) in;
        if (logMessage.getMessage().equals("HTTP_RESPONSE_FAIL")) {
            L.d(logMessage.getCategory());
            return;
        }

        Result result = (Result) logMessage.getData();
        String res = result.getResult();
        if (! "RESULT_OK".equals(res)) {
            L.d(res);
            return;
        }
        int code = (Integer) result.getValue();
        if (code <= 10) {// 活动直播结束
            ToastUtils.showToast(this, "\u6d3b\u52a8\u76f4\u64ad\u7ed3\u675f,\u8bf7\u7ed3\u675f\u76f4\u64ad");
        }
    }

    public long getLiveTime() {
        // Reads the timer that startLive starts.
        return rightFragment.getDisplayTimeLong();
    }

    /**
     * The flag is always stored, but it reaches the camera only once it has started;
     * surfaceCreated reapplies it after startup.
     */
    public void setAutoFocus(boolean af) {
        autoFocus = af;
        if (! cameraStarted) {
            return;
        }
        Camera camera = liveContext.getCamera();
        if (camera != null) {
            try {
                if (autoFocus) {
                    // With the callback, focusPending is cleared when focusing finishes; manual
                    // mode still calls autoFocus, but with no callback.
                    camera.autoFocus(autoFocusCallback);
                } else {
                    camera.autoFocus(null);
                }
            } catch (Exception e) {
                L.e("autoFocus failed: " + e);
                // Clearing the flag here lets the next sensor event try again instead of blocking
                // focus for good.
                focusPending = false;
            }
        }

    }

    /**
     * Clears focusPending whether focusing succeeded or not, so one failed attempt does not block
     * later ones.
     */
    private Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {

        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            focusPending = false;
        }
    };
    /**
     * Set when onSensorChanged asks for focus and cleared by the callback or by an exception;
     * while set, sensor events are ignored.
     */
    boolean focusPending = false;

    /**
     * Previous accelerometer reading, compared against the next one.
     */
    private float lastX, lastY, lastZ;
    private SensorManager sensorManager;
    private volatile boolean flashLamp = false; // 闪光灯高亮
    private volatile boolean manualFocusEnabled = false;// 手动对焦
    private volatile boolean active = true;
    private volatile int cameraId = 0;
    /**
     * Set only from the startCamera result in surfaceCreated, and cleared on resume and pause.
     */
    private volatile boolean cameraStarted = false;
    /**
     * Set by startLive and never cleared in this class; it decides RTMP teardown on pause and the
     * back-key behaviour.
     */
    private volatile boolean liveOpen = false;
    private volatile boolean flashOpen = false;
    /**
     * @Field audioOpen 是否开启音频采集
     */
    private volatile boolean audioOpen = true;
    /**
     * Created the first time it is shown, then reused; onPause dismisses it.
     */
    private LiveActivityNoFreeSizeTipDialog noFreeSizeTipDialog;
    /**
     * @Field autoFocus true 自动对焦， false 手动对焦
     */
    private volatile boolean autoFocus = true;
    private Handler liveMsgHandler;
    private long activityId;
    private volatile String rtmpUrl = "";
    private JixingShareEntity jixingShareEntity;
    private String jixingDefaultTag = "";
    /**
     * Set by the first accelerometer event, which seeds the last reading so the first delta is
     * zero. It is never cleared, so after a pause the first reading is compared with the one from
     * before it.
     */
    private boolean sensorInitialized = false;
    /**
     * @Field shareSuccess 是否分享成功
     */
    private boolean shareSuccess = false;
    public static final int PUSH_TIME = 8;

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public int getCameraId() {
        return cameraId;
    }

    public void setCameraId(int cameraId) {
        this.cameraId = cameraId;
    }

    public boolean isStartCamera() {
        return cameraStarted;
    }

    public void setStartCamera(boolean startCamera) {
        this.cameraStarted = startCamera;
    }

    public boolean isLiveOpen() {
        return liveOpen;
    }

    public void setLiveOpen(boolean liveOpen) {
        this.liveOpen = liveOpen;
    }

    public boolean isFlashOpen() {
        return flashOpen;
    }

    public void setFlashOpen(boolean flashOpen) {
        this.flashOpen = flashOpen;
    }

    public boolean isAudioOpen() {
        return audioOpen;
    }

    public void setAudioOpen(boolean audioOpen) {
        this.audioOpen = audioOpen;
    }

    public boolean isAutoFocus() {
        return autoFocus;
    }

    public String getRtmpUrl() {
        return rtmpUrl;
    }

    public void setRtmpUrl(String rtmpUrl) {
        this.rtmpUrl = rtmpUrl;
    }

    public long getActivityId() {
        return activityId;
    }

    public void setActivityId(long activityId) {
        this.activityId = activityId;
    }

    public String getJixingDefaultTag() {
        return jixingDefaultTag;
    }

    public JixingShareEntity getJixingShareEntity() {
        return jixingShareEntity;
    }

    public void setShareLiveSquare(boolean openSquare) {
        shareLiveSquare = openSquare;
    }

    public boolean isShareLiveSquare() {
        return shareLiveSquare;
    }

    public void setShareSuccess(boolean shareResult) {
        shareSuccess = shareResult;
    }

    public boolean isShareSuccess() {
        return shareSuccess;
    }

    /**
     * True after onActivityResult runs, and reset on every pause.
     */
    private boolean resultReturned = false;
    private String liveSource = "live";

    @Override
    public void onSensorChanged(SensorEvent event) {
        // New focus requests are skipped while one is pending. focusPending is cleared by
        // autoFocusCallback, or in setAutoFocus when the focus call throws.
        if (autoFocus && ! focusPending) {
            // Each value is acceleration on one axis, in metres per second squared.
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];
            if (! sensorInitialized) {
                lastX = x;
                lastY = y;
                lastZ = z;
                sensorInitialized = true;
            }
            // 比较相邻两次加速度值，变化较大时触发自动对焦
            float deltaX = Math.abs(lastX - x);
            float deltaY = Math.abs(lastY - y);
            float deltaZ = Math.abs(lastZ - z);
            // Last reading (0.1, 9.8, 0.2) and new reading (0.7, 9.8, 0.2) give deltaX = 0.6 >
            // 0.5, so focus is requested. Changes of 0.5 or less on every axis count as stable.
            if (deltaX > 0.5 || deltaY > 0.5 || deltaZ > 0.5) {// 判断图像是否稳定，稳定则不对焦
                focusPending = true;
                setAutoFocus(true);
            }
            // Updated on every event that passes the guard, so each delta is measured from the
            // previous handled reading, not from the one that last triggered focus.
            lastX = x;
            lastY = y;
            lastZ = z;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    public String getFrom() {
        return liveSource;
    }

    /**
     * The dialog is built lazily and shown only if it is not already visible, so repeated storage
     * errors do not stack popups.
     */
    public void showNoFreeSizeTip() {
        if (noFreeSizeTipDialog == null) {
            noFreeSizeTipDialog = new LiveActivityNoFreeSizeTipDialog(this);
        }
        if (! noFreeSizeTipDialog.isShowing())
            noFreeSizeTipDialog.showAtLocation(rootView, Gravity.CENTER, 0, 0);
    }
}
