/*
 * Wraps an Android MediaPlayer in a view that inflates a layout holding a video surface, a
 * play/pause button, a seek bar with time labels, a capture image and a loading indicator.
 * initVideo only stores the URL and autoPlay flag; the first play-button tap runs startPlay, which
 * calls loadVideo to reset the player, set the source and display, and prepare it asynchronously.
 * onPrepared starts playback, a one-second progress timer and a five-second panel auto-hide timer,
 * and both timers hand work to UI-thread Handlers. The flags prepared, videoLoaded, needsStart and
 * playRequested carry the playback state between these callbacks, and onCompletion and onRelease
 * reset them. After onRelease the player is null until addSurfaceHolderCallBack creates a new one.
 */
package com.elririo.cydarex20.ui.theme.player;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.event.Logger;
import com.elririo.cydarex20.util.CommonUtils;

import java.util.Timer;
import java.util.TimerTask;

import org.droidparts.util.L;
import org.droidparts.util.Strings;

public class MovieVideoPlayer extends LinearLayout implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnVideoSizeChangedListener, SurfaceHolder.Callback,
        View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Event names sent through Logger when playback pauses or starts, when the panel is shown or
     * hidden, and when playback completes.
     */
    public static final String EVT_PAUSE = "VideoPlayer.EVT_PAUSE";
    public static final String EVT_START = "VideoPlayer.EVT_START";
    public static final String EVT_SHOW = "VideoPlayer.EVT_SHOW";
    public static final String EVT_HIDE = "VideoPlayer.EVT_HIDE";
    public static final String EVT_RESTORE_CAPTURE = "VideoPlayer.EVT_RESTORE_CAPTURE";

    private String videoUrl;
    private View rootView;
    private Context context;

    private ImageView captureImage;
    private LinearLayout panelLayout;
    private LinearLayout loadingLayout;
    private ImageButton playPauseButton;
    public ImageButton btnFull;
    TextView totalTimeView;
    TextView currentTimeView;
    SeekBar progressSeekBar;
    private FrameLayout containerLayout;
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    private Timer progressTimer;
    private TimerTask progressTask;
    private Timer hidePanelTimer;
    private TimerTask hidePanelTask;
    MediaPlayer mediaPlayer;
    /**
     * Set in onPrepared and cleared in onRelease; togglePlayback starts the player only while this
     * is true.
     */
    private boolean prepared = false;
    private boolean autoPlay;
    private boolean panelVisible = true;
    private boolean fullBtnHidden = false;
    /**
     * The running flags stop a TimerTask from being scheduled twice, since Timer.schedule throws
     * IllegalStateException for a task that is already scheduled.
     */
    private boolean progressTimerRunning = false;
    private boolean hidePanelTimerRunning = false;

    Handler progressHandler;
    Handler hidePanelHandler;
    /**
     * Zero means the duration is not known yet, and progressHandler keeps asking the player for it
     * until it is positive.
     */
    int duration = 0;
    int currentPosition = 0;
    /**
     * Set at the end of showAndHidePanel; onClick ignores surface taps that come within 200 ms of
     * it.
     */
    private long lastToggleTime;
    private MovieVideoPlayerListener videoPlayerListener;
    private int pendingState = 0;
    /**
     * onPrepared sets this to true just before it tests it, so finishing preparation always starts
     * playback.
     */
    private boolean playRequested = false;

    private boolean surfaceAttached = false;
    private boolean surfaceSetup = false;
    /**
     * True once prepareAsync has been issued; onCompletion and onRelease clear it, and startPlay
     * loads only while it is false.
     */
    private boolean videoLoaded = false;
    /**
     * True until the first onPrepared and again after completion; while it is true, playPrPauese
     * goes to startPlay instead of togglePlayback.
     */
    private boolean needsStart = true;

    /**
     * Flips on every counted surface tap while fullBtnHidden is false, and picks whether EVT_HIDE
     * or EVT_SHOW is logged.
     */
    private boolean lastPanelEventHidden = true;


    public MovieVideoPlayer(Context context) {
        super(context);
        initView(context);
    }

    public MovieVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MovieVideoPlayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public void setVideoPlayerListener(MovieVideoPlayerListener video) {
        videoPlayerListener = video;
    }

    /**
     * The layout is inflated with no parent and then added as this view's only child; the seek bar
     * stays disabled until a positive duration is known.
     */
    private void initView(Context context) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        rootView = inflater.inflate(R.layout.view_video_player, null);
        containerLayout = (FrameLayout) rootView.findViewById(R.id.fl_container);
        captureImage = (ImageView) rootView.findViewById(R.id.iv_activity_capture);
        playPauseButton = (ImageButton) rootView.findViewById(R.id.btn_play_and_pause);
        loadingLayout = (LinearLayout) rootView.findViewById(R.id.ll_loading);
        panelLayout = (LinearLayout) rootView.findViewById(R.id.ll_panel);
        progressSeekBar = (SeekBar) rootView.findViewById(R.id.sb_progress);
        progressSeekBar.setOnSeekBarChangeListener(this);
        progressSeekBar.setEnabled(false);
        currentTimeView = (TextView) rootView.findViewById(R.id.tv_current_time);
        totalTimeView = (TextView) rootView.findViewById(R.id.tv_total_time);
        btnFull = (ImageButton) rootView.findViewById(R.id.btn_full);
        btnFull.setOnClickListener(this);
        playPauseButton.setOnClickListener(this);
        surfaceView = (SurfaceView) rootView.findViewById(R.id.sv_video);
        setupSurface();
        createMediaPlayer();
        this.addView(rootView);
        createUiHandler();
        createHideHandler();
    }

    public void fillData(String fullUrl) {
        ImageLoader.getInstance().displayImage(fullUrl, captureImage);
    }

    /**
     * Registering this view as the holder callback makes surfaceChanged run adjustVideoLayout
     * whenever the surface size changes.
     */
    private void setupSurface() {
        surfaceView.setOnClickListener(this);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceHolder.addCallback(this);
        surfaceSetup = true;
    }

    private void createMediaPlayer() {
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
     * Requires setVideoPlayerListener to have been called first, because the listener is used
     * without a null check.
     */
    public void fullSwitch(boolean isFull) {
        videoPlayerListener.onFullScreen(isFull);
    }

    public void showProgressBar(boolean isShow) {
        if (!isShow) {
            panelLayout.setVisibility(View.INVISIBLE);
        } else {
            panelLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Nothing is loaded here; the source is opened later, when startPlay calls loadVideo.
     */
    public void initVideo(boolean autoPlay, final String videoUrl, final String captureUrl) {
        Log.d("VideoPlayer", "initVideo");
        this.autoPlay = autoPlay;
        this.videoUrl = videoUrl;
    }

    @SuppressLint("SdCardPath")
    public void loadVideo(String from) {
        // A null or empty URL does nothing. Any exception while opening the source is logged, and
        // videoLoaded stays false.
        if (!Strings.isEmpty(this.videoUrl)) {
            try {
                // reset puts the player back in the idle state, so setDataSource is also accepted
                // after an earlier load or a completion.
                mediaPlayer.reset();
                Uri uri = Uri.parse(this.videoUrl);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setDataSource(uri.toString());
                mediaPlayer.setDisplay(surfaceHolder);
                mediaPlayer.prepareAsync();
                videoLoaded = true;
                // The from argument is used only in this log line.
                L.i("---------------------------" + from);
            } catch (Exception e) {
                L.e(e);
            }
        }
    }

    /**
     * 开始播放
     */
    public void startPlay() {
        // Loads the source only if no load is pending, so repeated taps before onPrepared do not
        // reset the player again.
        if (!videoLoaded) {
            loadVideo("startPlay");
        }
        captureImage.setVisibility(View.GONE);
        // Once loading has begun, the loading view stays up until onPrepared or adjustVideoLayout
        // hides it.
        loadingLayout.setVisibility(videoLoaded ? View.VISIBLE : View.GONE);
    }

    /**
     * Hiding stops the auto-hide timer. Showing starts it, so the panel hides itself again five
     * seconds later. While fullBtnHidden is set, a request to show returns early and
     * lastToggleTime is left unchanged.
     */
    public void showAndHidePanel() {
        if (panelVisible) {
            panelLayout.setVisibility(View.GONE);
            Logger.logMessage(EVT_HIDE);
            videoPlayerListener.onShowAndHideTitleBar(false);
            panelVisible = false;
            stopHidePanelTimer();
        } else {
            if (fullBtnHidden) {
                return;
            }
            videoPlayerListener.onShowAndHideTitleBar(true);
            panelVisible = true;
            startHidePanelTimer();
            panelLayout.setVisibility(View.VISIBLE);
            Logger.logMessage(EVT_SHOW);
        }
        lastToggleTime = System.currentTimeMillis();
    }

    @SuppressLint("HandlerLeak")
    private void createUiHandler() {
        // The Handler is created on the UI thread, so ticks from the Timer thread update the views
        // there. Ticks only fetch the duration while it is zero; after that each tick shows the
        // position, unless the user is dragging the seek bar. For a duration of 90000,
        // setMax(90000) makes the seek bar count milliseconds.
        progressHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (mediaPlayer != null) {
                    try {
                        if (duration == 0) {
                            duration = mediaPlayer.getDuration();
                            if (duration > 0) {
                                progressSeekBar.setEnabled(true);
                                progressSeekBar.setMax(duration);
                                totalTimeView.setText(CommonUtils.formatMillisToClock(duration));
                            } else {
                                totalTimeView.setText("00:00:00");
                            }
                        } else {
                            if (!seeking) {
                                currentPosition = mediaPlayer.getCurrentPosition();
                                // Positions at or past the duration are not shown.
                                if (currentPosition < duration) {
                                    progressSeekBar.setProgress(currentPosition);
                                    currentTimeView.setText(CommonUtils.formatMillisToClock(currentPosition));
                                }
                            }
                        }
                    } catch (Exception e) {
                        L.e(e);
                    }
                }
            }
        };
    }

    /**
     * Stopping first means a new task and timer are made each time, because a cancelled TimerTask
     * cannot be scheduled again. The first tick runs at once and later ticks follow every 1000 ms
     * on a daemon timer thread.
     */
    private void startProgressTimer() {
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
        if (!progressTimerRunning) {
            progressTimer.schedule(progressTask, 0, 1000);
            progressTimerRunning = true;
        }
    }

    private void stopProgressTimer() {
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
        if (progressTask != null) {
            progressTask.cancel();
            progressTask = null;
        }
        progressTimerRunning = false;
    }

    /**
     * If the player is not prepared yet, the tap only records the request and shows the loading
     * view; onPrepared then starts playback.
     */
    private void togglePlayback() {
        if (mediaPlayer.isPlaying()) {
            stopProgressTimer();
            mediaPlayer.pause();
            playPauseButton.setBackgroundResource(R.drawable.play_start);
            Logger.logTaggedMessage(EVT_PAUSE, "");
        } else {
            if (!prepared) {
                playRequested = true;
                loadingLayout.setVisibility(View.VISIBLE);
            } else {
                mediaPlayer.start();
                startProgressTimer();
                playPauseButton.setBackgroundResource(R.drawable.pause);
                Logger.logTaggedMessage(EVT_START, "");
            }
        }
    }

    @SuppressWarnings("static-access")
    public void onRelease() {
        stopProgressTimer();
        stopHidePanelTimer();
        // The player is released whenever it exists. After release, mediaPlayer is
        // null until addSurfaceHolderCallBack recreates it.
        if (mediaPlayer != null && mediaPlayer.isPlaying() && videoLoaded) {
            mediaPlayer.stop();
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
            // Clearing these makes the next startPlay reload the source.
            prepared = false;
            videoLoaded = false;
        }
    }

    /**
     * Creates a new player if onRelease dropped it. Removing the callback before adding it again
     * keeps this view from being registered twice.
     */
    public void addSurfaceHolderCallBack() {
        if (mediaPlayer == null) {
            createMediaPlayer();
        }
        surfaceHolder.removeCallback(this);
        surfaceHolder.addCallback(this);
    }

    public void showFullBtn() {
        fullBtnHidden = false;
        if (autoPlay) {
            panelLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Forces the panel visible. While this flag is set, showAndHidePanel can still hide the panel
     * but will not show it again.
     */
    public void hideFullBtn() {
        fullBtnHidden = true;
        panelLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Before the first preparation, and again after each completion, a tap loads and starts the
     * video; otherwise it toggles pause and play.
     */
    public void playPrPauese() {
        if (needsStart) {
            startPlay();
            Logger.logTaggedMessage(EVT_START, "");
        } else {
            togglePlayback();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == playPauseButton) {
            playPrPauese();
        } else if (v == btnFull) {
            fullSwitch(false);
        } else if (v == surfaceView) {
            // A 200 ms gap filters out repeated taps, including a tap that comes right after a
            // timer-driven toggle.
            if ((System.currentTimeMillis() - lastToggleTime) > 200) {
                showAndHidePanel();
                if (!fullBtnHidden) {
                    if (lastPanelEventHidden) {
                        Logger.logMessage(EVT_HIDE);
                        lastPanelEventHidden = false;
                    } else {
                        Logger.logMessage(EVT_SHOW);
                        lastPanelEventHidden = true;
                    }

                }
            }
        }
    }

    @SuppressLint("HandlerLeak")
    private void createHideHandler() {
        // Each message toggles the panel. Because hiding stops the timer, a visible panel is
        // hidden once and the timer does not keep toggling it.
        hidePanelHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                showAndHidePanel();
            }
        };
    }

    /**
     * Unlike startProgressTimer, this does not stop an existing timer first; it relies on
     * hidePanelTimerRunning to avoid scheduling twice. The first run comes after 5000 ms and the
     * task repeats every 5000 ms.
     */
    private void startHidePanelTimer() {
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
        if (!hidePanelTimerRunning) {
            hidePanelTimer.schedule(hidePanelTask, 5000, 5000);
            hidePanelTimerRunning = true;
        }
    }

    private void stopHidePanelTimer() {
        if (hidePanelTimer != null) {
            hidePanelTimer.cancel();
            hidePanelTimer = null;
        }
        if (hidePanelTask != null) {
            hidePanelTask.cancel();
            hidePanelTask = null;
        }
        hidePanelTimerRunning = false;
    }

    /**
     * True while the user drags the thumb, so progressHandler does not move the thumb away from
     * the finger.
     */
    boolean seeking = false;

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only drags by the user count here. The handler's own setProgress calls report fromUser
        // as false and do not set seeking.
        if (fromUser) {
            seeking = true;
            currentTimeView.setText(CommonUtils.formatMillisToClock(progress));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The progress is in milliseconds because the seek bar's max was set to the duration, so
        // it can be passed straight to seekTo.
        mediaPlayer.seekTo(seekBar.getProgress());
        seeking = false;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        L.i("surfaceChanged");
        adjustVideoLayout();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        L.i("surfaceCreated");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    @Override
    public void onPrepared(MediaPlayer player) {
        btnFull.setEnabled(true);
        loadingLayout.setVisibility(View.GONE);
        L.i("onPrepared");
        prepared = true;
        needsStart = false;
        playRequested = true;
        duration = player.getDuration();
        if (duration > 0) {
            progressSeekBar.setEnabled(true);
            progressSeekBar.setMax(duration);
            totalTimeView.setText(CommonUtils.formatMillisToClock(duration));
        }

        if (playRequested) {
            playPauseButton.setBackgroundResource(R.drawable.pause);
            player.start();
            startProgressTimer();
        } else {
            if (autoPlay && playRequested) {
                player.start();
            }
        }
        startHidePanelTimer();
        if (fullBtnHidden) {
            panelLayout.setVisibility(View.VISIBLE);
        } else {
            panelLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        L.i("onBufferingUpdate = " + percent);
        // The multiplication is done in long because percent times a long duration can overflow
        // int; for example 100 × 30000000 ms is larger than 2^31. With percent 40 and a max of
        // 600000, the secondary progress is 240000.
        progressSeekBar.setSecondaryProgress((int) ((long) percent * progressSeekBar.getMax() / 100));
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        L.i("what :" + what + " extra" + extra);
        return false;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        playPauseButton.setBackgroundResource(R.drawable.play_start);
        progressSeekBar.setProgress(0);
        currentTimeView.setText("00:00:00");
        needsStart = true;
        videoLoaded = false;
        videoPlayerListener.onFullScreen(false);
        videoPlayerListener.onCompleteEnd();
        Logger.logTaggedMessage(EVT_PAUSE, "");
        Logger.logTaggedMessage(EVT_RESTORE_CAPTURE, "");
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {

    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        adjustVideoLayout();
    }

    /**
     * Sets margins on the surface so the video sits inside this view, using integer arithmetic.
     * For a 1080-wide screen, a 1080x608 view and a 640x480 video: left = (1080 - 608*640/480)/2 =
     * (1080 - 810)/2 = 135; top = (608 - 480*1080/640)/2 = -101, which is not positive, so the
     * 135-pixel side margins remain.
     */
    private void adjustVideoLayout() {
        if (mediaPlayer != null) {
            int video_width = mediaPlayer.getVideoWidth();
            int video_height = mediaPlayer.getVideoHeight();
            if (video_width != 0 && video_height != 0) {
                Integer screen_width = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
                Integer screen_height = ((Activity) context).getWindowManager().getDefaultDisplay().getHeight();
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
                        FrameLayout.LayoutParams.FILL_PARENT);

                if (video_width < this.getWidth()) {
                    Integer left = (screen_width - (this.getHeight() * video_width / video_height)) / 2;

                    lp.setMargins(left, 0, left, 0);
                } else {
                    lp.setMargins(0, 0, 0, 0);
                }
                // A positive top margin, or a video at least as tall as the view, replaces the
                // side margins set above.
                if (video_height < this.getHeight()) {
                    Integer top = (this.getHeight() - video_height * screen_width / video_width) / 2;
                    if (top > 0) {
                        lp.setMargins(0, top, 0, top);
                    }
                } else {
                    lp.setMargins(0, 0, 0, 0);
                }
                surfaceView.setLayoutParams(lp);
                // A known video size also ends the loading state, even if onPrepared has not run
                // yet.
                loadingLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Callbacks for full-screen changes, title-bar visibility and the end of playback; the host
     * must set it before any of these fire.
     */
    public interface MovieVideoPlayerListener {
        public void onFullScreen(boolean isFull);

        public void onShowAndHideTitleBar(boolean isShow);

        public void onCompleteEnd();
    }

}
