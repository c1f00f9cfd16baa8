/*
 * Plays a video from a URL inside a custom panel: it inflates its own layout, owns a MediaPlayer
 * that draws onto a SurfaceView, and keeps the play button, seek bar, time labels and control
 * panel in step with playback. initVideo stores the URL and calls startPlay; the actual load runs
 * either there or in surfaceCreated, whichever comes first, and the sourceLoaded flag keeps it to
 * one prepareAsync per load. onPrepared then starts playback, the one-second progress timer and
 * the five-second panel-hide timer; both daemon Timers post to Handlers so the view updates run on
 * the Handlers' thread. The listener is called without a null check, so it must be set before any
 * button, panel or completion event; after onRelease, addSurfaceHolderCallBack must run before the
 * player is used again.
 */
package com.elririo.cydarex20.ui.theme.player;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaPlayer.OnSeekCompleteListener;
import android.media.MediaPlayer.OnVideoSizeChangedListener;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.elririo.cydarex20.R;
import com.elririo.cydarex20.util.CommonUtils;

import java.util.Timer;
import java.util.TimerTask;

import org.droidparts.util.L;
import org.droidparts.util.Strings;

/**
 * 自定义播放器的视频播放控件
 */
public class VideoPlayer extends LinearLayout implements OnBufferingUpdateListener,
        OnCompletionListener, OnErrorListener, OnPreparedListener,
        OnSeekCompleteListener, OnVideoSizeChangedListener, SurfaceHolder.Callback, OnClickListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Receives full-screen and title-bar events; fullSwitch, showAndHidePanel and onCompletion
     * call it directly, so it must be non-null by then.
     */
    private VideoPlayerListener listener;
    private Context context;
    /**
     * Null between onRelease and the next addSurfaceHolderCallBack; togglePlayPause and
     * onStopTrackingTouch use it without checking.
     */
    MediaPlayer mediaPlayer;  //视频播放控制类MediaPlayer
    private View rootView;
    private SurfaceView videoSurface; //播放视频视图view
    private ImageView captureImage;
    private ImageButton playPauseButton; //播放，暂停按钮
    private ImageButton prePlayButton;   //预览播放按钮
    public ImageButton btnFull;         //全屏播放按钮
    private LinearLayout loadingLayout;
    private FrameLayout videoContainer;
    private SurfaceHolder surfaceHolder;
    /**
     * Set only by onPrepared and cleared only by onRelease; togglePlayPause uses it to choose
     * between starting at once and waiting for preparation.
     */
    private boolean prepared = false;
    /**
     * True after hideFullBtn; while it is true and fullScreen is set, showing the panel leaves
     * panelLayout GONE.
     */
    private boolean fullBtnVisibleTag = false;  //隐藏全屏按钮标志
    private boolean panelVisibleTag = true;  //控制面板是否显示
    /**
     * Guards scheduling, because a TimerTask may be scheduled only once; the stop methods reset it
     * together with the nulled timer and task.
     */
    private boolean isProgressTiming = false;//进度更新控制
    private boolean isPanelTiming = false;      //隐藏控制面板timer是否运行
    private Timer progressTimer; //视频播放进度timer，每隔1秒更新进度条及显示时间数值
    private TimerTask progressTask; //timer关联task
    Handler progressHandler; //timer所需的handler
    private Timer hidePanelTimer;//隐藏控制面板timer，按钮可见情况下，常驻屏幕5秒后自动隐藏
    private TimerTask hidePanelTask; //timer关联task
    Handler hidePanelHandler;//timer所需的handler
    /**
     * Milliseconds from getDuration; 0 means not yet known, and in that state a progress tick
     * fetches the duration instead of updating the position.
     */
    int duration = 0;//视频总时长
    private int placeholderValue = 0;
    private boolean playWhenReady = false; //准备完成后是否播放
    int currentPosition = 0;//视频当前播放位置
    private boolean prepareDestroy = false;
    private boolean surfaceReady = false;
    /**
     * True once prepareAsync has been issued for the current URL; onCompletion and onRelease clear
     * it so the next startPlay or surfaceCreated loads again.
     */
    private boolean sourceLoaded = false;
    private LinearLayout panelLayout;
    /**
     * Set by onCompletion and cleared by onPrepared; while set, the play button reloads through
     * startPlay instead of toggling.
     */
    private boolean completed = false;
    SeekBar progressBar;
    /**
     * Stamped by every showAndHidePanel call, including timer-driven ones; surface taps within 500
     * ms of it are ignored.
     */
    private long lastTouchTime;
    /**
     * True while the user drags the thumb, so progress ticks do not move it underneath the finger;
     * cleared after the seek.
     */
    boolean seeking = false;//是否正在拖动
    private String videoUrl;

    public void setVideoPlayerListener(VideoPlayerListener listener) {
        this.listener = listener;
    }

    /**
     * 自定义播放控件类实现回调接口
     */
    public interface VideoPlayerListener {
        /**
         * 点击全屏按钮响应事件，@param 传入当前是否全屏状态
         */
        void onFullScreen(boolean isFullScreen);

        /**
         * flag is true when the panel is being shown and false when it is hidden.
         */
        void onShowAndHideTitleBar(boolean flag);
    }

    /**
     * 播放View控件定义函数
     */
    public VideoPlayer(Context context) {
        // Each constructor only differs in what it passes to the superclass; all build the view
        // through initView.
        super(context);
        initView(context);
    }
    public VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }
    public VideoPlayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * 初始化所有控件及其参数
     */
    private void initView(Context context) {
        this.context = context;
        //1.view控件初始化及参数设置
        LayoutInflater layoutInflater = LayoutInflater.from(context);//获取layoutInflater对象
        // Inflated without a parent and attached later with addView, so the layout root's own
        // layout_ attributes are not applied by the inflater.
        rootView = layoutInflater.inflate(R.layout.view_video_player, null);//加载布局文件
        videoContainer = (FrameLayout) rootView.findViewById(R.id.fl_container);
        captureImage = (ImageView) rootView.findViewById(R.id.iv_activity_capture);
        playPauseButton = (ImageButton) rootView.findViewById(R.id.btn_play_and_pause);
        // Playback controls stay disabled until startPlay enables the button and a known duration
        // enables the seek bar.
        playPauseButton.setEnabled(false);
        prePlayButton = (ImageButton) rootView.findViewById(R.id.btn_pre_play);
        loadingLayout = (LinearLayout) rootView.findViewById(R.id.ll_loading);
        panelLayout = (LinearLayout) rootView.findViewById(R.id.ll_panel);
        progressBar = (SeekBar) rootView.findViewById(R.id.sb_progress);
        progressBar.setOnSeekBarChangeListener(this);
        progressBar.setEnabled(false);
        currentTimeText = (TextView) rootView.findViewById(R.id.tv_current_time);
        totalTimeText = (TextView) rootView.findViewById(R.id.tv_total_time);
        btnFull = (ImageButton) rootView.findViewById(R.id.btn_full);
        btnFull.setOnClickListener(this);
        playPauseButton.setOnClickListener(this);
        prePlayButton.setOnClickListener(this);

        //surfaceView初始化及回调函数
        videoSurface = (SurfaceView) rootView.findViewById(R.id.sv_video);
        // The surface callback is registered before the MediaPlayer exists; surfaceCreated calls
        // loadVideo, which does nothing while videoUrl is still empty.
        initSurface();
        //初始化MediaPlayer
        initMediaPlayer();
        addView(rootView);
        //播放进度条及窗口隐藏timer初始化
        initProgressHandler();
        // The Handlers are created here, so timer messages are handled on the thread that
        // constructed the view.
        initPanelHandler();
    }

    /**
     * 初始化视频播放控制
     */
    private void initSurface() {
        // Taps on the video go to onClick, which toggles the control panel.
        videoSurface.setOnClickListener(this);
        // 初始化surfaceHolder
        surfaceHolder = videoSurface.getHolder();
        // 设置 surface 的底层参数
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // 设置回调函数
        surfaceHolder.addCallback(VideoPlayer.this);
        surfaceReady = true;
    }

    /**
     * 初始化视频播放器及参数
     */
    private void initMediaPlayer() {
        // This view is registered as every MediaPlayer listener; addSurfaceHolderCallBack also
        // calls this to recreate the player after onRelease.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
        mediaPlayer.setOnErrorListener(this);
    }

    /**
     * Always reports true to the listener; in full-screen mode the panel is hidden first.
     */
    public void fullSwitch() {
        if (fullScreen) {
            panelLayout.setVisibility(GONE);
        }
        listener.onFullScreen(true);
    }

    TextView currentTimeText; //当前播放进度
    TextView totalTimeText;  //播放总时间

    /**
     * Hides the play button, time labels and seek bar in full-screen mode and shows them
     * otherwise; adjustVideoSize calls this after each resize.
     */
    public void showProgressBar() {
        if (fullScreen) {
            playPauseButton.setVisibility(INVISIBLE);
            currentTimeText.setVisibility(INVISIBLE);
            progressBar.setVisibility(INVISIBLE);
            totalTimeText.setVisibility(INVISIBLE);
        } else {
            playPauseButton.setVisibility(VISIBLE);
            currentTimeText.setVisibility(VISIBLE);
            progressBar.setVisibility(VISIBLE);
            totalTimeText.setVisibility(VISIBLE);
        }
    }

    private boolean fullScreen;

    /**
     * coverUrl is not read here; the mode and URL are stored and loading starts at once.
     */
    public void initVideo(boolean isFullScreen, String url, String coverUrl) {
        Log.d("VideoPlayer", "initVideo");
        fullScreen = isFullScreen;
        this.videoUrl = url;
        startPlay();
    }

    /**
     * arg is only logged. reset puts the player back to its idle state so setDataSource is valid
     * even after an earlier playback; an empty URL skips everything and leaves sourceLoaded false.
     */
    public void loadVideo(String arg) {
        if (!Strings.isEmpty(videoUrl)) {

            try {
                mediaPlayer.reset();
                Uri myUri = Uri.parse(videoUrl);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setDataSource(myUri.toString());
                mediaPlayer.setDisplay(surfaceHolder);
                mediaPlayer.prepareAsync();
                // Set only after prepareAsync is called, so startPlay and surfaceCreated do not
                // load twice. If any step throws, the error is logged, the flag stays false and the
                // next startPlay or surfaceCreated retries.
                sourceLoaded = true;
                L.i("---------------------------" + arg);
            } catch (Exception e) {
                Log.e("VideoPlayer", "loadVideo failed", e);
            }
        }
    }

    /**
     * Hides the cover image and preview button and enables the play button. The loading indicator
     * shows only when a load has been issued; with an empty URL nothing loads, sourceLoaded stays
     * false and the indicator stays GONE.
     */
    public void startPlay() {
        if (!sourceLoaded) {
            loadVideo("startPlay");
        }
        captureImage.setVisibility(GONE);
        prePlayButton.setVisibility(GONE);
        playPauseButton.setEnabled(true);
        loadingLayout.setVisibility(sourceLoaded ? VISIBLE : GONE);
    }

    /**
     * 显示或隐藏控制面板
     */
    public void showAndHidePanel() {
        // The hide branch stops the hide timer, so no further ticks arrive while the panel is
        // hidden.
        if (panelVisibleTag) {
            panelLayout.setVisibility(GONE);
            listener.onShowAndHideTitleBar(false);
            panelVisibleTag = false;
            stopPanelTimer();
        } else {
            // The show branch restarts the hide timer, whose first tick comes 5 seconds later and
            // hides the panel again.
            listener.onShowAndHideTitleBar(true);
            panelVisibleTag = true;
            startPanelTimer();
            // After hideFullBtn in full-screen mode the panel stays GONE even though
            // panelVisibleTag becomes true.
            if (fullBtnVisibleTag) {
                if (!fullScreen) {
                    panelLayout.setVisibility(VISIBLE);
                } else {
                    panelLayout.setVisibility(GONE);
                }
            } else {
                panelLayout.setVisibility(VISIBLE);
            }
        }
        lastTouchTime = System.currentTimeMillis();
    }


    /**
     * 视频播放进度条更新
     */
    private void initProgressHandler() {
        // Each tick either fetches the duration (while it is 0) or refreshes the position, never
        // both; for example, if getDuration still returns 0, the label shows 00:00:00 and the next
        // tick tries again.
        progressHandler = new Handler() {
            public void handleMessage(Message msg) {
                if (mediaPlayer != null) {
                    try {
                        if (duration== 0) {
                            duration = mediaPlayer.getDuration();
                            if (duration> 0) {
                                progressBar.setEnabled(true);
                                progressBar.setMax(duration);
                                totalTimeText.setText(CommonUtils.formatMillisToClock(duration));
                            } else {
                                totalTimeText.setText("00:00:00");
                            }
                        } else if (!seeking) {
                            currentPosition = mediaPlayer.getCurrentPosition();
                            // A position at or beyond the duration is not drawn; onCompletion
                            // resets the bar instead.
                            if (currentPosition < duration) {
                                progressBar.setProgress(currentPosition);
                                currentTimeText.setText(CommonUtils.formatMillisToClock(currentPosition));
                            }
                        }
                    } catch (Exception e) {
                        // Player-state exceptions are logged here so a failing tick does not stop
                        // the handler from serving later ticks.
                        L.e(e);
                    }
                }
            }
        };
    }

    /**
     * 启动timer，进度条开始计时
     */
    private void startProgressTimer() {
        // Stopping first means a fresh Timer and TimerTask are always built, because cancelled
        // ones cannot be scheduled again; ticks start at once and repeat every 1000 ms.
        stopProgressTimer();
        if (progressTask == null) {
            progressTask = new TimerTask() {
                @Override
                public void run() {
                    progressHandler.sendEmptyMessage(0);
                }
            };
        }
        if (progressTimer == null) {
            progressTimer = new Timer(true);
        }
        if (!isProgressTiming) {
            progressTimer.schedule(progressTask, 0, 1000); //立即开始，每隔1秒重复进行
            isProgressTiming = true;
        }
    }

    /**
     * 取消进度timer
     */
    private void stopProgressTimer() {
        if (progressTimer != null) {
            // Timer.cancel discards every scheduled task; nulling both fields lets the next start
            // create new ones.
            progressTimer.cancel();
            progressTimer = null;
        }
        if (progressTask != null) {
            progressTask.cancel();
            progressTask = null;
        }
        isProgressTiming = false;

    }

    /**
     * 点击暂停或播放，暂停时停止Timer
     */
    private void togglePlayPause() {
        if (mediaPlayer.isPlaying()) { //如果正在播放
            // The progress timer stops on pause, so the bar and time label freeze at the paused
            // position.
            stopProgressTimer();
            mediaPlayer.pause();
            playPauseButton.setBackgroundResource(R.drawable.b_play);
        } else { //其他之前状态
            // Before preparation only the intent is recorded and the loading indicator is shown;
            // onPrepared starts playback.
            if (!prepared) {
                playWhenReady = true;
                loadingLayout.setVisibility(VISIBLE);
            } else {
                mediaPlayer.start();
                startProgressTimer();
                playPauseButton.setBackgroundResource(R.drawable.b_pause);
            }
        }
    }

    /**
     * Stops both timers, stops playback only if a loaded source is playing, then releases the
     * player whenever one exists, so a later reuse needs addSurfaceHolderCallBack.
     */
    public void onRelease() {
        stopProgressTimer();
        stopPanelTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying() && sourceLoaded) {
            mediaPlayer.stop();
        }
        // The player is released whether or not a source is still loaded, including after playback
        // completes.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
            prepared = false;
            sourceLoaded = false;
        }
    }

    /**
     * Rebuilds the player if onRelease freed it. Removing before adding keeps this view registered
     * once; because onRelease cleared sourceLoaded, the next surfaceCreated loads the video again.
     */
    public void addSurfaceHolderCallBack() {
        if (mediaPlayer == null) {
            initMediaPlayer();
        }
        surfaceHolder.removeCallback(this);
        surfaceHolder.addCallback(this);
    }

    /**
     * Clears the flag and shows the panel in both modes.
     */
    public void showFullBtn() {
        fullBtnVisibleTag = false;
        if (fullScreen) {
            panelLayout.setVisibility(VISIBLE);
        } else {
            panelLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * Hides the panel at once only in full-screen mode; the flag also keeps later showAndHidePanel
     * calls from showing it there.
     */
    public void hideFullBtn() {
        fullBtnVisibleTag = true;
        if (fullScreen) {
            panelLayout.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sv_video:
                // For example, if the timer hid the panel at time t, a tap at t+300 ms is ignored,
                // while one at t+600 ms shows it again.
                if (System.currentTimeMillis() - lastTouchTime > 500) {
                    showAndHidePanel();
                }
                break;
            case R.id.btn_play_and_pause:
                // After completion sourceLoaded is false, so startPlay prepares the video again
                // and onPrepared plays it from the start.
                if (completed) {
                    startPlay();
                } else {
                    togglePlayPause();
                }
                break;
            case R.id.btn_full:
                fullSwitch();
                break;
            case R.id.btn_pre_play:
                startPlay();
                break;
        }
    }

    private void initPanelHandler() {
        // Each tick toggles the panel; when the tick hides it, showAndHidePanel also stops this
        // timer.
        hidePanelHandler = new Handler() {
            public void handleMessage(Message msg) {
                showAndHidePanel();
            }
        };
    }

    /**
     * Unlike the progress timer, a running timer is kept; isPanelTiming prevents scheduling the
     * same task twice, which Timer would reject. The first tick comes 5000 ms after the start.
     */
    private void startPanelTimer() {

        if (hidePanelTask == null) {
            hidePanelTask = new TimerTask() {
                @Override
                public void run() {
                    hidePanelHandler.sendEmptyMessage(0);
                }
            };
        }
        if (hidePanelTimer == null) {
            hidePanelTimer = new Timer(true);
        }
        if (!isPanelTiming) {
            hidePanelTimer.schedule(hidePanelTask, 5000, 5000); //5秒后每隔5秒重复进行
            isPanelTiming= true;
        }
    }

    private void stopPanelTimer() {
        if (hidePanelTimer != null) {
            hidePanelTimer.cancel();
            hidePanelTimer = null;
        }
        if (hidePanelTask != null) {
            hidePanelTask.cancel();
            hidePanelTask = null;
        }
        isPanelTiming = false;

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int currentProgress, boolean isUserSeeking) {
        // Only drags by the user count; the handler's own setProgress calls arrive with the flag
        // false. The label previews the drag time without seeking yet.
        if (isUserSeeking) {
            seeking = true;
            currentTimeText.setText(CommonUtils.formatMillisToClock(currentProgress));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        //定位视频时间位置
          mediaPlayer.seekTo(seekBar.getProgress());
        seeking=false;
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceholder, int i, int j, int k) {
        L.i("surfaceChanged");
        // Recomputes the video margins for the new surface size.
        adjustVideoSize();
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceholder) {
        L.i("surfaceCreated");
        // Loads when the surface appears if nothing is loaded yet, such as after onRelease or
        // completion.
        if (!sourceLoaded) {
            loadVideo("surfaceCreated");
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceholder) {
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        loadingLayout.setVisibility(GONE);
        L.i("onPrepared");
        prepared = true;
        completed = false;
        playWhenReady = true;
        // The duration is read again for each preparation, which enables and scales the seek bar
        // before playback starts.
        duration = mp.getDuration();
        if (duration > 0) {
            progressBar.setEnabled(true);
            progressBar.setMax(duration);
            totalTimeText.setText(CommonUtils.formatMillisToClock(duration));
        }
        if (playWhenReady) {
            playPauseButton.setBackgroundResource(R.drawable.b_pause);
            // Playback starts together with the one-second progress ticks, and the pause icon
            // matches the playing state.
            mp.start();
            startProgressTimer();
        } else {
            if (fullScreen && playWhenReady) {
                mp.start();
            }
        }
        // The panel is shown and its 5-second auto-hide timer started once the video is ready.
        startPanelTimer();
        panelLayout.setVisibility(VISIBLE);
    }

    @Override
    public void onBufferingUpdate(MediaPlayer arg0, int percent) {
        L.i("onBufferingUpdate = " + percent);
        // 缓冲百分比换算为进度条刻度
        progressBar.setSecondaryProgress((int) ((long) percent * progressBar.getMax() / 100));
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        L.i("what :" + what + " extra" + extra);
        // Returning false makes MediaPlayer go on to call onCompletion, which resets the controls.
        return false;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        playPauseButton.setBackgroundResource(R.drawable.b_play);
        progressBar.setProgress(0);
        currentTimeText.setText("00:00:00");
        completed = true;
        // Clearing sourceLoaded and setting completed make the next play tap reload the video; the
        // listener is told to leave full screen.
        sourceLoaded=false;
        listener.onFullScreen(false);
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        // Every new video size recomputes the margins.
        adjustVideoSize();
    }

    /**
     * context must be an Activity because of the cast below; with an unknown size of 0 nothing
     * changes.
     */
    private void adjustVideoSize() {
        if (mediaPlayer != null) {

            int videoWidth = mediaPlayer.getVideoWidth();
            int videoHeight = mediaPlayer.getVideoHeight();
            if (videoWidth == 0 || videoHeight == 0) {
                return;
            }
            Integer screenWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
            Integer screenHeight = ((Activity) context).getWindowManager().getDefaultDisplay().getHeight();
            // 设置视频的布局
            FrameLayout.LayoutParams	lp = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.FILL_PARENT,
                    FrameLayout.LayoutParams.FILL_PARENT);
            // For example, with a screen 1080 wide, a view 600 high and a 640x360 video narrower
            // than the view, the scaled width is 640*600/360 = 1066 and each side margin is
            // (1080-1066)/2 = 7.
            if (videoWidth < getWidth()) {
                int margin = (screenWidth - (videoWidth * getHeight()) / videoHeight) / 2;
                lp.setMargins(margin, 0, margin, 0);
            } else {
                lp.setMargins(0, 0, 0, 0);
            }
            if (videoHeight < getHeight()) {
                // Continuing the example, 360*1080/640 = 607, so the margin is (600-607)/2 = -3
                // and the side margins stay; a positive result replaces them with top and bottom
                // margins only.
                int margin = (getHeight() - (videoHeight * screenWidth) / videoWidth) / 2;
                if (margin > 0) {

                    lp.setMargins(0, margin, 0, margin);
                }
            } else {
                lp.setMargins(lp.leftMargin, 0, lp.rightMargin, 0);
            }
            // Applying the size also hides the loading indicator and sets the controls' visibility
            // for the current mode.
            videoSurface.setLayoutParams(lp);
            loadingLayout.setVisibility(GONE);
            showProgressBar();
        }
    }

}
