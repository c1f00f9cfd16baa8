/*
 * Scans QR codes through a camera preview and sends each decoded text, together with the
 * activity_id passed in the intent, for a ticket check whose outcome is shown in tvResult.
 * onResume sets up the surface and opens the camera at once if the surface already exists;
 * otherwise surfaceCreated opens it later. onPause stops the CaptureActivityHandler and closes the
 * camera driver, so the next resume builds a new handler. Each decode in handleDecode beeps and
 * vibrates, starts the check on BackgroundExecutor, and onCheckTicket receives its result as an
 * event. onDestroy shuts down the inactivity timer and releases the beep player.
 */
package com.elririo.cydarex20.ui.mine;

import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.business.common.CommonBusiness;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.evenbus.CydarexEvent;
import com.elririo.cydarex20.util.BackgroundExecutor;
import com.elririo.cydarex20.util.ToastUtils;
import com.elririo.cydarex20.zxing.camera.CameraManager;
import com.elririo.cydarex20.zxing.decoding.CaptureActivityHandler;
import com.elririo.cydarex20.zxing.decoding.InactivityTimer;
import com.elririo.cydarex20.zxing.view.ViewfinderView;

import java.io.IOException;
import java.util.Vector;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;

/**
 * 二维码扫描
 * 
 */
public class ScanQRCodeActivity extends BaseActivity implements SurfaceHolder.Callback {

    /**
     * Built in initCamera only after the camera opens, and set to null in onPause so the next
     * resume creates a fresh one.
     */
    private CaptureActivityHandler handler;
    @InjectView(id = R.id.viewfinderview)
    private ViewfinderView viewfinderView;
    /**
     * Tracks whether the preview surface exists; the SurfaceHolder callbacks set and clear it.
     */
    private boolean hasSurface;
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    private InactivityTimer inactivityTimer;
    private MediaPlayer mediaPlayer;
    private boolean playBeep;
    private static final float BEEP_VOLUME = 0.10f;
    private boolean vibrate;
    private static final long VIBRATE_DURATION = 200L;
    @InjectView(id = R.id.sv_preview)
    private SurfaceView svPreview;
    private SurfaceHolder surfaceHolder;
    @InjectView(click = true, id = R.id.btn_back)
    private ImageButton btnBack;
    @InjectView(click = true, id = R.id.btn_flash)
    private TextView btnFlash;
    private Camera camera;
    private Camera.Parameters parameter;
    private boolean flash = false;
    @InjectView(id = R.id.tv_title)
    private TextView tvTitle;
    /**
     * Sent with every scan result in the ticket check; it is 0 when the intent has no activity_id
     * extra.
     */
    long activityId;
    @InjectView(id = R.id.tv_result)
    private TextView tvResult;

    public CaptureActivityHandler getHandler() {
        return handler;
    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    /**
     * Reads the activity id and initialises CameraManager with the application, so the
     * CameraManager.get calls in initCamera and onPause have an instance to use.
     */
    @Override
    protected void initView() {
        activityId = getIntent().getLongExtra("activity_id", 0);

        // 初始化 CameraManager
        CameraManager.init(getApplication());
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
    }

    @Override
    public void onPreInject() {
        super.setContentView(R.layout.activity_scan_qrcode);
    }

    @Override
    protected void onResume() {
        initSurfaceView();
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        CameraManager.get().closeDriver();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        inactivityTimer.shutdown();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    // 初始化 SurfaceView
    private void initSurfaceView() {
        surfaceHolder = svPreview.getHolder();

        // Opens the camera now if the surface survived a pause. Otherwise it registers for
        // callbacks so that surfaceCreated opens the camera.
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        // The handler is created with null formats and character set.
        decodeFormats = null;
        characterSet = null;

        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Beeping is turned off in silent or vibrate ringer mode, but vibration stays on
        // regardless.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        initBeepSound();
        vibrate = true;
    }

    /**
     * If opening the driver throws, the method returns without creating a handler, so no decoding
     * starts.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            CameraManager cameraManager = CameraManager.get();
            cameraManager.openDriver(surfaceHolder);
            camera = cameraManager.getCamera();
        } catch (IOException ioe) {
            return;
        } catch (RuntimeException e) {
            return;
        }
        if (handler == null) {
            handler = new CaptureActivityHandler(this, decodeFormats, characterSet);
        }
    }

    /**
     * 切换闪光灯
     */
    private void switchFlash() {
        // Does nothing until initCamera has obtained a camera. Each call flips between torch and
        // off mode and updates the button label to match.
        if (camera == null) {
            return;
        }
        if (flash) {
            parameter = camera.getParameters();
            parameter.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameter);
            btnFlash.setText("开灯");
            flash = false;
        } else {
            parameter = camera.getParameters();
            parameter.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(parameter);
            btnFlash.setText("关灯");
            flash = true;
        }
    }

    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    /**
     * Every decoded result triggers the beep and vibration first. Empty text is reported as a
     * failed check locally, and any other text is sent to the server.
     */
    public void handleDecode(Result obj, Bitmap barcode) {
        inactivityTimer.onActivity();
        playBeepSoundAndVibrate();
        if (obj.getText().equals("")) {
            Toast.makeText(ScanQRCodeActivity.this, "Scan failed!", Toast.LENGTH_SHORT).show();
            tvResult.setText("验票失败");
            tvResult.setTextColor(getResources().getColor(R.color.red));
        } else {
            String scanResult = obj.getText();
            checkScanResult(scanResult);
        }
    }

    /**
     * Runs the network check off the UI thread, and the outcome comes back through onCheckTicket.
     */
    private void checkScanResult(final String json) {
        BackgroundExecutor.getInstance().execute(new Runnable() {

            @Override
            public void run() {
                CommonBusiness.checkQRCodeScanResult(activityId, json);
            }
        });
    }

    /**
     * The event is named under UserBusiness, even though the request is started through
     * CommonBusiness.checkQRCodeScanResult.
     */
    @ReceiveEvents(name = "UserBusiness.EVT_CHECK_TICKET")
    private void onCheckTicket(final String evtCode, Object data) {
        // On RESULT_OK the value is read as a status code: 1 shows success, 0 shows failure and 2
        // shows an already-checked ticket. Any other value leaves tvResult unchanged.
        CydarexEvent response = (CydarexEvent) data;
        if (response.getStatus().equals("HTTP_RESPONSE_FAIL")) {
            ToastUtils.show(this, response.getMessage());
        } else {
            com.elririo.cydarex20.bean.common.Result result = (com.elririo.cydarex20.bean.common.Result) response.getData();
            String _result = result.getResult();
            if ("RESULT_OK".equals(_result)) {
                Integer status = (Integer) result.getValue();
                if (status == 1) {
                    tvResult.setText("验票成功");
                    tvResult.setTextColor(getResources().getColor(R.color.text_btn_color));
                } else if (status == 0) {
                    tvResult.setText("验票失败");
                    tvResult.setTextColor(getResources().getColor(R.color.red));
                } else if (status == 2) {
                    tvResult.setText("不能重复验票");
                    tvResult.setTextColor(getResources().getColor(R.color.red));
                }
            } else {
                ToastUtils.show(this, ApiConfig.getResultMessage(_result));
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // 未实现
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The guard keeps initCamera from running again while a surface is already recorded.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the flag makes the next onResume wait for surfaceCreated instead of opening the
        // camera on a destroyed surface.
        hasSurface = false;
    }

    /**
     * Builds the player only once and only while beeping is enabled. If loading the beep resource
     * fails, the player is released and set to null, so playBeepSoundAndVibrate skips the sound.
     */
    private void initBeepSound() {
        if (playBeep && mediaPlayer == null) {
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepListener);

            AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                // The descriptor is closed once setDataSource has been called, and closed in the
                // catch block if an IOException is thrown.
                file.close();
                mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                mediaPlayer.prepare();
            } catch (IOException e) {
                try {
                    file.close();
                } catch (IOException closeError) {
                    // 忽略
                }
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }

    /**
     * The beep needs both playBeep and a prepared player, while vibration depends only on the
     * vibrate flag, which initSurfaceView always sets.
     */
    private void playBeepSoundAndVibrate() {
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    /**
     * Rewinds the beep after it has finished playing.
     */
    private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            mediaPlayer.seekTo(0);
        }
    };

    /**
     * The back button closes the screen and the flash button toggles the torch.
     */
    @Override
    public void onHandleClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                close();
                break;
            case R.id.btn_flash:
                switchFlash();
                break;
            default:
                break;
        }
    }
}
