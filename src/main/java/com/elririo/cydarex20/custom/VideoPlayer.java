/*
 * Embeds a video player: it inflates a layout with a video surface, cover image, play/pause,
 * pre-play and full-screen buttons, a seek bar and time labels, and drives one MediaPlayer from
 * them. initVideo stores the URL, shows the cover through ImageLoader and calls startPlay, which
 * issues prepareAsync if it has not yet been issued; surfaceCreated prepares again once the
 * surface exists. The flags prepareStarted, isPrepared, shouldPlay, completed and controlsHidden,
 * shared by the click, surface and player callbacks, decide whether playback starts at once or in
 * onPrepared. While playing with controls shown, a one-second Timer runs a ProgressTask given this
 * view.
 */
package com.elririo.cydarex20.custom;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.util.CommonUtils;

import java.util.Timer;
import java.util.TimerTask;

import org.droidparts.util.L;
import org.droidparts.util.Strings;

public class VideoPlayer extends LinearLayout implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnSeekCompleteListener, SurfaceHolder.Callback, View.OnClickListener,
        SeekBar.OnSeekBarChangeListener {
    MediaPlayer mediaPlayer;
    private boolean isPaused = false;
    private boolean isPrepared = false;
    private boolean controlsVisible = true;
    private boolean timerScheduled = false;
    /**
     * Duration in milliseconds from the prepared player, 0 until then; it is also the seek bar's
     * max, so seek bar progress is a millisecond position.
     */
    int duration = 0;
    private int savedPosition = 0;
    /**
     * A pending request to play, honored by onPrepared when preparation finishes later.
     */
    private boolean shouldPlay = false;
    /**
     * Millisecond position that onPrepared seeks to before starting; package-visible, and 0 unless
     * set from outside this class.
     */
    int seekPosition = 0;
    private boolean surfaceWasDestroyed = false;
    private boolean surfaceListening = false;
    /**
     * True once prepareAsync has been issued; onCompletion and release clear it so the next
     * startPlay prepares again.
     */
    private boolean prepareStarted = false;
    private boolean completed = false;
    private Timer timer;
    private TimerTask progressTask;
    private String videoUrl;
    Handler handler;
    private FrameLayout container;
    private LinearLayout panelLayout;
    private ImageView captureView;
    private SurfaceView surfaceView;
    SeekBar progressBar;
    TextView currentTimeView, totalTimeView;
    private LinearLayout loadingLayout;
    private ImageButton playPauseButton;
    private ImageButton prePlayButton;
    private ImageButton fullButton;
    private VideoPlayerListener listener;
    private Context context;
    private SurfaceHolder surfaceHolder;
    /**
     * Time of the last accepted tap on the surface, used to drop taps less than 100 ms apart.
     */
    private long lastToggleTime;
    private boolean controlsHidden;
    private View rootView;

    public VideoPlayer(Context context) {
        super(context);

        initViews(context);
    }

    public VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews(context);
    }

    public VideoPlayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initViews(context);
    }

    public void setVideoPlayerListener(VideoPlayerListener listener) {
        this.listener = listener;
    }

    private void initViews(Context context) {
        this.context = context;
        // Inflated without a parent and added as this layout's child at the end of initViews,
        // after all listeners are wired.
        rootView = LayoutInflater.from(context).inflate(R.layout.video_player, null);
        container = (FrameLayout) rootView.findViewById(R.id.fl_container);
        captureView = (ImageView) rootView.findViewById(R.id.iv_activity_capture);
        playPauseButton = (ImageButton) rootView.findViewById(R.id.btn_play_and_pause);
        // Stays disabled until startPlay; the seek bar stays disabled until a prepared player
        // reports a positive duration.
        playPauseButton.setEnabled(false);
        prePlayButton = (ImageButton) rootView.findViewById(R.id.btn_pre_play);
        loadingLayout = (LinearLayout) rootView.findViewById(R.id.ll_loading);
        panelLayout = (LinearLayout) rootView.findViewById(R.id.ll_panel);
        progressBar = (SeekBar) rootView.findViewById(R.id.sb_progress);
        progressBar.setOnSeekBarChangeListener(this);
        progressBar.setEnabled(false);
        currentTimeView = (TextView) rootView.findViewById(R.id.tv_current_time);
        totalTimeView = (TextView) rootView.findViewById(R.id.tv_total_time);
        fullButton = (ImageButton) rootView.findViewById(R.id.btn_full);
        fullButton.setOnClickListener(this);

        playPauseButton.setOnClickListener(this);
        prePlayButton.setOnClickListener(this);

        surfaceView = (SurfaceView) rootView.findViewById(R.id.sv_video);

        setupSurface();
        setupMediaPlayer();
        addView(rootView);
    }

    private void setupSurface() {
        surfaceView.setOnClickListener(this);
        surfaceHolder = surfaceView.getHolder();
        // Push buffers is the surface type older Android releases need for MediaPlayer output;
        // newer releases ignore the setting.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceHolder.addCallback(this);
        surfaceListening = true;

    }

    private void setupMediaPlayer() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);

    }

    private void enterFullScreen() {
        // The listener is used without a null check, so setVideoPlayerListener must come before
        // any full-screen tap or surface tap.
        listener.onFullScreen(true);
    }

    /**
     * Hiding sets controlsHidden, which keeps startPlay and onSeekComplete from starting the
     * progress timer and makes surfaceDestroyed keep shouldPlay; showing builds a fresh
     * ProgressHandler.
     */
    public void setControlsVisible(final boolean isVisible) {
        controlsHidden = !isVisible;
        if (!isVisible) {
            playPauseButton.setVisibility(INVISIBLE);
            currentTimeView.setVisibility(INVISIBLE);
            progressBar.setVisibility(INVISIBLE);
            totalTimeView.setVisibility(INVISIBLE);

        } else {
            playPauseButton.setVisibility(VISIBLE);
            currentTimeView.setVisibility(VISIBLE);
            progressBar.setVisibility(VISIBLE);
            totalTimeView.setVisibility(VISIBLE);

            createHandler();
        }
    }

    public void initVideo(String videoUrl, String imgUrl) {
        Log.d("VideoPlayer", "initVideo");
        this.videoUrl = videoUrl;
        ImageLoader.getInstance().displayImage(imgUrl, captureView);
        startPlay();
    }

    public void startPreparing() {
        // With an empty URL nothing happens and prepareStarted stays false.
        if (!Strings.isEmpty(videoUrl)) {
            try {
                // reset returns the player to idle so that setDataSource may be called again. Any
                // exception is logged, hides the loading view and leaves prepareStarted false, so a
                // later call tries again.
                mediaPlayer.reset();
                Uri uri = Uri.parse(videoUrl);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setDataSource(context, uri);
                mediaPlayer.setDisplay(surfaceHolder);
                mediaPlayer.prepareAsync();
                prepareStarted = true;
            } catch (Exception e) {
                Log.e("VideoPlayer", "startPreparing failed", e);
                loadingLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * First call: startPreparing issues prepareAsync, isPrepared is still false, so the loading
     * view shows until onPrepared starts playback. After onPrepared, the same call starts the
     * player directly.
     */
    public void startPlay() {
        if (!prepareStarted) {
            startPreparing();
        }
        Log.d("VideoPlayer", "startPlay");
        captureView.setVisibility(View.GONE);
        prePlayButton.setVisibility(View.GONE);
        playPauseButton.setEnabled(true);

        shouldPlay = true;
        if (!isPrepared) {
            // The loading view is shown only when preparation was actually issued; a failed or
            // skipped prepare leaves it hidden.
            loadingLayout.setVisibility(prepareStarted ? View.VISIBLE : View.GONE);
        } else {
            mediaPlayer.start();
            playPauseButton.setBackgroundResource(R.drawable.b_pause);
            if (!controlsHidden) {
                startProgressTimer();
            }

        }
    }

    // The name the activity's player screen uses for startPlay.
    public void start() {
        startPlay();
    }

    /**
     * Returns the default display's whole metrics, not just the width.
     */
    private DisplayMetrics getWindowWidth() {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        return metrics;
    }

    /**
     * Example: a 640x480 video on a 1920x1080 landscape screen scaled to full height is
     * 640*1080/480 = 1440 px wide, so each side margin is (1920-1440)/2 = 240. Portrait, or video
     * at least as wide as the screen, clears the margins; zero video size, before it is known,
     * changes nothing.
     */
    private void adjustVideoLayout() {
        if (mediaPlayer != null) {
            int videoW = mediaPlayer.getVideoWidth();
            int videH = mediaPlayer.getVideoHeight();
            if (videoW != 0 && videH != 0) {
                DisplayMetrics metric = getWindowWidth();
                if (metric.widthPixels > metric.heightPixels && videoW < metric.widthPixels) {
                    int videoHeith = videoW * metric.heightPixels / videH;
                    int rest = (metric.widthPixels - videoHeith) / 2;
                    FrameLayout.LayoutParams temp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT);
                    temp.setMargins(rest, 0, rest, 0);
                    surfaceView.setLayoutParams(temp);
                } else {
                    FrameLayout.LayoutParams temp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT);
                    temp.setMargins(0, 0, 0, 0);
                    surfaceView.setLayoutParams(temp);
                }
            }
        }
    }

    public void toggleControls() {
        // Taps within 100 ms of the last accepted one are ignored.
        if ((System.currentTimeMillis() - lastToggleTime) > 100) {
            if (controlsVisible) {
                panelLayout.setVisibility(View.GONE);
                listener.onShowAndHideTitleBar(false);
                controlsVisible = false;

            } else {
                panelLayout.setVisibility(View.VISIBLE);
                listener.onShowAndHideTitleBar(true);
                controlsVisible = true;
            }
            lastToggleTime = System.currentTimeMillis();
        }
    }

    private void createHandler() {
        handler = new ProgressHandler(this);

    }

    /**
     * A cancelled Timer or TimerTask cannot be scheduled again, so the old pair is always stopped
     * and a new pair created; the task runs at once and then every 1000 ms on a daemon thread.
     */
    private void startProgressTimer() {
        stopProgressTimer();
        if (progressTask == null) {
            progressTask = new ProgressTask(this);
        }
        if (timer == null) {
            timer = new Timer(true);
        }
        if (!timerScheduled) {
            timer.schedule(progressTask, 0, 1000);
            timerScheduled = true;
        }
    }

    private void stopProgressTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (progressTask != null) {
            progressTask.cancel();
            progressTask = null;
        }
        timerScheduled = false;
    }

    /**
     * Playing pauses and stops the timer; not yet prepared only records the wish to play for
     * onPrepared; prepared but paused resumes.
     */
    private void togglePlayPause() {
        if (mediaPlayer.isPlaying()) {
            stopProgressTimer();
            mediaPlayer.pause();
            playPauseButton.setBackgroundResource(R.drawable.b_play);
        } else if (!isPrepared) {
            shouldPlay = true;
            loadingLayout.setVisibility(VISIBLE);
        } else {
            mediaPlayer.start();
            startProgressTimer();
            playPauseButton.setBackgroundResource(R.drawable.b_pause);
        }
    }

    /**
     * Afterwards mediaPlayer is null and the other methods use it without checks, so reset, which
     * builds a new player, has to precede further playback.
     */
    public void release() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        stopProgressTimer();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
            prepareStarted = false;
            isPrepared = false;
        }
    }

    public void reset() {
        // The old callback is removed first because setupSurface adds this view again, which would
        // otherwise register it twice.
        surfaceHolder.removeCallback(this);
        setupSurface();
        setupMediaPlayer();
        startPlay();
    }

    public void showFullButton() {
        fullButton.setVisibility(VISIBLE);
    }

    public void hideFullButton() {
        fullButton.setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.sv_video:
            toggleControls();
            break;
        case R.id.btn_play_and_pause:

            // After completion prepareStarted and isPrepared are false, so startPlay prepares the
            // video from the start instead of toggling.
            if (completed) {
                startPlay();
            } else {
                togglePlayPause();
            }
            break;
        case R.id.btn_full:
            enterFullScreen();
            break;
        case R.id.btn_pre_play:
            startPlay();
            break;
        default:
            break;
        }

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Pausing and stopping the timer while dragging keeps the timer from moving the thumb
        // under the finger.
        mediaPlayer.pause();
        stopProgressTimer();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The progress is a millisecond position because the seek bar's max is the duration;
        // onSeekComplete also starts playback and the timer.
        mediaPlayer.seekTo(seekBar.getProgress());
        mediaPlayer.start();
        startProgressTimer();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        L.i("surfaceChanged");
        adjustVideoLayout();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        L.i("surfaceCreated");
        // Resets and prepares even if preparation was already issued, now that the holder has a
        // valid surface to display on.
        startPreparing();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The player loses its display, so it must be prepared again; with controls hidden
        // shouldPlay is kept so the next onPrepared resumes playback.
        isPrepared = false;
        if (!controlsHidden) {
            shouldPlay = false;
        }
        playPauseButton.setBackgroundResource(R.drawable.b_play);
        surfaceWasDestroyed = true;
        L.i("surfaceDestroyed");
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            stopProgressTimer();
            mediaPlayer.stop();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        L.i("onPrepared");
        isPrepared = true;
        completed = false;
        loadingLayout.setVisibility(GONE);
        duration = mp.getDuration();
        // A non-positive duration leaves the seek bar disabled and the total time unset.
        if (duration > 0) {
            progressBar.setEnabled(true);
            progressBar.setMax(duration);
            totalTimeView.setText(CommonUtils.formatTime(duration));

        }
        if (shouldPlay) {
            // The later onSeekComplete calls start again and starts the progress timer when
            // controls are shown.
            mp.seekTo(seekPosition);
            mp.start();
        } else {
            if (controlsHidden) {
                if (shouldPlay) {
                    mp.start();
                }
            }
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        L.i("onBufferingUpdate = " + percent);
        // the seek bar's max is the duration in milliseconds, so scale the buffered percentage to it
        if (duration > 0) {
            // Example: duration 120000 ms at 25 percent gives 30000; the long cast keeps
            // duration*percent from overflowing int for durations past about 21.4 million ms.
            progressBar.setSecondaryProgress((int) ((long) duration * percent / 100));
        } else {
            progressBar.setSecondaryProgress(percent);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        L.i("what :" + what + " extra" + extra);
        // Returning false makes MediaPlayer call onCompletion afterwards, so an error leaves the
        // player in the completed state.
        return false;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        playPauseButton.setBackgroundResource(R.drawable.b_play);
        progressBar.setProgress(0);
        // completed routes the next play/pause tap to startPlay, which prepares the video again.
        completed = true;
        prepareStarted = false;
        isPrepared = false;
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        // Every completed seek resumes playback, including one made by dragging the seek bar while
        // paused.
        mp.start();
        playPauseButton.setBackgroundResource(R.drawable.b_pause);
        if (!controlsHidden) {
            startProgressTimer();
        }
    }

}
