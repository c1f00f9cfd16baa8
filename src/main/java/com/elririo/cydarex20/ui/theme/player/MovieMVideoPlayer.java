/*
 * Builds a video player view that drives one MediaPlayer through an inflated layout holding a
 * SurfaceView, a cover image, a loading indicator and a control panel. Playback starts in
 * initVideo or startPlay, which call loadVideo to reset the player, set the URL and prepare it
 * asynchronously. onPrepared then starts playback, a one-second progress timer and a five-second
 * panel-hide timer. Both timers run on background Timer threads and only send empty messages to
 * Handlers created during construction, so the view is updated on that constructing thread. Flags
 * such as prepared, sourceLoaded, needsStart and panelVisible are shared by the click, seek and
 * MediaPlayer callbacks. onRelease frees the player, and addSurfaceHolderCallBack recreates it.
 */
package com.elririo.cydarex20.ui.theme.player;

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
import com.elririo.cydarex20.event.EventDispatcher;
import com.elririo.cydarex20.util.CommonUtils;

import java.util.Timer;
import java.util.TimerTask;

import org.droidparts.util.L;
import org.droidparts.util.Strings;

public class MovieMVideoPlayer extends LinearLayout implements
		MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener,
		MediaPlayer.OnSeekCompleteListener,
		MediaPlayer.OnVideoSizeChangedListener, SurfaceHolder.Callback,
		View.OnClickListener, SeekBar.OnSeekBarChangeListener {

	private ImageButton playPauseButton;
	private LinearLayout loadingLayout;

	SeekBar seekBar;
	TextView currentTimeView, totalTimeView;

	private LinearLayout panelLayout;

	private SurfaceView videoSurface;
	private SurfaceHolder surfaceHolder;
	MediaPlayer mediaPlayer;

	private FrameLayout containerLayout;

	private Context context;

	private String videoUrl;

	private TimerTask progressTask;
	private Timer progressTimer;
	private Timer hideTimer;
	private TimerTask hideTask;

	/**
	 * Set by hideFullBtn and showFullBtn. While false, showAndHidePanel will not bring the panel
	 * back, and onPrepared hides it.
	 */
	private boolean fullBtnHidden = false;
	private boolean prepared = false;
	private boolean panelVisible = true;
	/**
	 * Guards against scheduling the same TimerTask twice, which java.util.Timer rejects with
	 * IllegalStateException. hideScheduled plays the same role for the hide timer.
	 */
	private boolean progressScheduled = false;
	private boolean hideScheduled = false;

	private boolean autoPlay;

	/**
	 * Length in milliseconds. A value of 0 means it is not known yet, and the progress handler
	 * keeps asking the player for it.
	 */
	int duration = 0;
	private int bufferedPosition = 0;

	private boolean playRequested = false;
	int currentPosition = 0;

	private boolean fullScreen = false;

	private boolean surfaceInitialized = false;
	private boolean sourceLoaded = false;

	/**
	 * True until onPrepared and again after onCompletion. playPrPauese uses it to choose between a
	 * full load and a plain play/pause toggle.
	 */
	private boolean needsStart = true;

	/**
	 * Alternates between posting EVT_HIDE and EVT_SHOW on surface taps while the full button is
	 * shown.
	 */
	private boolean hintVisible = true;

	/**
	 * Time of the last real panel toggle, used by onClick to ignore surface taps closer than 200
	 * ms.
	 */
	private long lastToggleTime;

	private MovieVideoPlayerListener listener;

	public static final String EVT_PAUSE = "VideoPlayer.EVT_PAUSE";
	public static final String EVT_HIDE = "VideoPlayer.EVT_HIDE";
	public static final String EVT_SHOW = "VideoPlayer.EVT_SHOW";
	public static final String EVT_START = "VideoPlayer.EVT_START";

	public static final String EVT_RESTORE_CAPTURE = "VideoPlayer.EVT_RESTORE_CAPTURE";

	private View rootView;

	public ImageButton btnFull;

	public ImageView ivActivityCapture;

	public void setVideoPlayerListener(MovieVideoPlayerListener listener) {
		this.listener = listener;
	}

	public MovieMVideoPlayer(Context context) {

		super(context);
		init(context);
	}

	public MovieMVideoPlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MovieMVideoPlayer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		this.context = context;

		// The layout is inflated without a parent and attached by the addView call below.
		rootView = LayoutInflater.from(context).inflate(
				R.layout.view_video_player, null);

		containerLayout = (FrameLayout) rootView.findViewById(R.id.fl_container);

		ivActivityCapture = (ImageView) rootView.findViewById(R.id.iv_activity_capture);

		playPauseButton = (ImageButton) rootView
				.findViewById(R.id.btn_play_and_pause);

		loadingLayout = (LinearLayout) rootView.findViewById(R.id.ll_loading);

		panelLayout = (LinearLayout) rootView.findViewById(R.id.ll_panel);

		seekBar = (SeekBar) rootView.findViewById(R.id.sb_progress);
		seekBar.setOnSeekBarChangeListener(this);
		seekBar.setEnabled(false);

		currentTimeView = (TextView) rootView.findViewById(R.id.tv_current_time);
		totalTimeView = (TextView) rootView.findViewById(R.id.tv_total_time);
		btnFull = (ImageButton) rootView.findViewById(R.id.btn_full);
		btnFull.setOnClickListener(this);

		playPauseButton.setOnClickListener(this);

		videoSurface = (SurfaceView) rootView.findViewById(R.id.sv_video);

		// Must run before loadVideo, which hands surfaceHolder to the player as its display.
		initSurface();
		initMediaPlayer();

		addView(rootView);

		initProgressHandler();

		initHideHandler();
	}


	/**
	 * Loads the given URL as an image into the cover view shown above the surface.
	 */
	public void fillData(String videoAndAudioUrl){
		ImageLoader.getInstance().displayImage(videoAndAudioUrl, ivActivityCapture);
	}

	private void initSurface() {
		videoSurface.setOnClickListener(this);
		surfaceHolder = videoSurface.getHolder();
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		surfaceHolder.addCallback(this);
		surfaceInitialized = true;
	}

	private void initMediaPlayer() {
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
	 * Calls the listener without a null check, so setVideoPlayerListener must run first.
	 */
	public void fullSwitch(boolean isFull) {
		listener.onFullScreen(isFull);
	}

	public void showProgressBar(boolean show) {

		if (!show) {
			// android:visibility="invisible" 这时占得空间还在
			panelLayout.setVisibility(View.INVISIBLE);
		} else {
			// 显示控制面板
			panelLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 视频初始化入口，设置播放地址并开始播放
	 * 
	 * @param isWifi
	 *            是否为wifi
	 * @param videoPathMap
	 *            影片地址
	 * @param videoSite
	 *            未使用
	 */
	public void initVideo(boolean isWifi, String videoPathMap,
			String videoSite) {

		Log.d("VideoPlayer", "initVideo");
		// The flag is kept only as autoPlay, which is read by showFullBtn and onPrepared.
		autoPlay = isWifi;
		videoUrl = videoPathMap;
		startPlay();
	}

	public void loadVideo(String from) {

		// With a null or empty URL nothing is prepared, sourceLoaded stays false, and startPlay
		// then shows no loading indicator.
		if (!Strings.isEmpty(videoUrl)) {
			try {
				// Returns the player to its idle state so that setDataSource is accepted again
				// after an earlier playback or completion.
				mediaPlayer.reset();
				Uri uri = Uri.parse(videoUrl);
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				mediaPlayer.setDataSource(uri.toString());
				mediaPlayer.setDisplay(surfaceHolder);
				mediaPlayer.prepareAsync();
				// (异步方法，调用该方法进行准备后立即返回，然后流媒体会在后台进行缓冲)
				sourceLoaded = true;
				L.i("---------------------------" + from);
			} catch (Exception e) {
				// On failure sourceLoaded stays false, so the next startPlay tries the whole load
				// again.
				L.e(e);
				loadingLayout.setVisibility(View.GONE);
			}
		}
	}

	public void startPlay() {
		// After onCompletion sourceLoaded is false, so a new start prepares the source from
		// scratch.
		if (!sourceLoaded) {
			loadVideo("startPlay");
		}
		// 隐藏位于Surface最上层的capture
		ivActivityCapture.setVisibility(View.GONE);

		// 显示loading
		if (sourceLoaded) {
			loadingLayout.setVisibility(View.VISIBLE);
		}
	}

	public void showAndHidePanel() {

		if (panelVisible) {
			panelLayout.setVisibility(View.GONE);
			EventDispatcher.post(EVT_HIDE);

			if (listener != null) {
				listener.onShowAndHideTitleBar(false);
			}

			panelVisible = false;
			stopHideTimer();
		} else {
			// When the full button is shown, a hidden panel stays hidden and the method returns
			// before lastToggleTime is updated.
			if (!fullBtnHidden) {
				return;
			}
			if (listener != null) {
				listener.onShowAndHideTitleBar(true);
			}

			panelVisible = true;
			startHideTimer();
			panelLayout.setVisibility(View.VISIBLE);
			EventDispatcher.post(EVT_SHOW);
		}
		lastToggleTime = System.currentTimeMillis();
	}

	private void initProgressHandler() {
		progressHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (mediaPlayer != null) {
					try {
						// The first tick only reads the duration, and position updates begin on
						// the following tick. If the player still reports 0, the next tick tries
						// again.
						if (duration == 0) {
							// 初始化进度条最大值
							duration = mediaPlayer.getDuration();
							if (duration > 0) {
								seekBar.setEnabled(true);
								seekBar.setMax(duration);
								totalTimeView
										.setText(CommonUtils.formatMillisToClock(duration));
							} else {
								totalTimeView.setText("00:00:00");
							}
						} else if (!userSeeking) {
							currentPosition = mediaPlayer.getCurrentPosition();
							// Positions at or past the duration are not shown.
							if (currentPosition < duration) {
								seekBar.setProgress(currentPosition);
								currentTimeView
										.setText(CommonUtils.formatMillisToClock(currentPosition));
							}
						}
					} catch (Exception e) {
						L.e(e);
					}
				}
			}
		};
	}

	Handler progressHandler;

	private void startProgressTimer() {

		// Cancels any earlier timer first. A cancelled Timer or TimerTask cannot be scheduled
		// again, which is why both are nulled and rebuilt here.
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

		if (!progressScheduled) {
			// First tick at once, then one every 1000 ms.
			progressTimer.schedule(progressTask, 0, 1000);
			progressScheduled = true;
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
		progressScheduled = false;
	}

	private void togglePlayPause() {

		if (mediaPlayer.isPlaying()) {
			stopProgressTimer();
			mediaPlayer.pause();
			playPauseButton.setBackgroundResource(R.drawable.play_start);
			EventDispatcher.post(EVT_PAUSE, "");
		} else {
			// Before preparation a play click only records the request and shows the loading
			// indicator.
			if (!prepared) {
				playRequested = true;
				loadingLayout.setVisibility(View.VISIBLE);
			} else {
				mediaPlayer.start();
				startProgressTimer();
				playPauseButton.setBackgroundResource(R.drawable.pause);
				EventDispatcher.post(EVT_START, "");
			}
		}
	}

	public void onRelease() {
		stopProgressTimer();
		stopHideTimer();
		// stop runs only when a source was loaded. After release mediaPlayer is null,
		// and addSurfaceHolderCallBack creates a new one.
		if (mediaPlayer != null && mediaPlayer.isPlaying() && sourceLoaded) {
			mediaPlayer.stop();
		}
		if (mediaPlayer != null) {
			// Release also clears prepared and sourceLoaded, so a later startPlay must come after
			// addSurfaceHolderCallBack, which builds a new player.
			mediaPlayer.release();
			mediaPlayer = null;
			prepared = false;
			sourceLoaded = false;
		}
	}

	public void addSurfaceHolderCallBack() {
		if (mediaPlayer == null) {
			initMediaPlayer();
		}
		// Removing before adding keeps the view registered once, even if this is called
		// repeatedly.
		surfaceHolder.removeCallback(this);
		surfaceHolder.addCallback(this);
	}

	public void showFullBtn() {
		fullBtnHidden = false;
		// When the full button comes back during autoplay, the panel is hidden.
		if (autoPlay) {
			panelLayout.setVisibility(View.GONE);
		}
	}

	public void hideFullBtn() {
		fullBtnHidden = true;
		panelLayout.setVisibility(View.VISIBLE);
	}

	public void playPrPauese() {
		// Before the first preparation, and after completion, a click runs the full load and also
		// posts EVT_START.
		if (needsStart) {
			startPlay();
			EventDispatcher.post(EVT_START, "");
		} else {
			togglePlayPause();
		}
	}

	@Override
	public void onClick(View view) {

		if (view == playPauseButton) {
			// 播放或者暂停
			playPrPauese();
		} else if (view == btnFull) {
			fullSwitch(false);
		} else if (view == videoSurface) {
			
			// Debounce example: with lastToggleTime at 1000 ms, a tap at 1150 ms is ignored
			// because 150 is not over 200.
			if (System.currentTimeMillis() - lastToggleTime > 200) {
				
				showAndHidePanel();
				if (!fullBtnHidden) {
					if (hintVisible) {
						EventDispatcher.post(EVT_HIDE);
						hintVisible = false;
					} else {
						EventDispatcher.post(EVT_SHOW);
						hintVisible = true;
					}
				}
			}
		}
	}

	Handler hideHandler;

	private void initHideHandler() {
		hideHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Each tick toggles the panel. The hide branch stops this timer, so after a show
				// the panel is hidden once, 5 s later.
				showAndHidePanel();
			}
		};
	}

	private void startHideTimer() {
		if (hideTask == null) {
			hideTask = new TimerTask() {
				@Override
				public void run() {
					hideHandler.sendEmptyMessage(0);
				}
			};
		}

		if (hideTimer == null) {
			hideTimer = new Timer(true);
		}

		if (!hideScheduled) {
			// First run after 5000 ms, then every 5000 ms until stopHideTimer.
			hideTimer.schedule(hideTask, 5000, 5000);
			hideScheduled = true;
		}
	}

	private void stopHideTimer() {

		if (hideTimer != null) {
			hideTimer.cancel();
			hideTimer = null;
		}
		if (hideTask != null) {
			hideTask.cancel();
			hideTask = null;
		}
		hideScheduled = false;
	}

	boolean userSeeking = false;

	@Override
	public void onProgressChanged(SeekBar lSeekBar, int progress,
			boolean fromUser) {

		// 只处理人为改变播放时间，不处理自动的进度改变
		if (fromUser) {
			// Stops the progress handler from moving the bar until the drag ends. Only the time
			// label follows the drag.
			userSeeking = true;
			currentTimeView.setText(CommonUtils
					.formatMillisToClock(progress));
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

		// 拖动结束，恢复进度条定时器对进度条的更新
		mediaPlayer.seekTo(seekBar.getProgress());
		userSeeking = false;
	}

	@Override
	public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {
		L.i("surfaceChanged");

		// The holder callback gives another chance to center the video once the surface has a
		// size.
		resizeVideo();
	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceholder) {

		L.i("surfaceCreated");

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder arg0) {

	}

	@Override
	public void onPrepared(MediaPlayer medaiPlayer) {
		btnFull.setEnabled(true);
		loadingLayout.setVisibility(View.GONE);

		L.i("onPrepared");

		prepared = true;
		needsStart = false;
		playRequested = true;

		// The duration is read here as well, so the seek bar is usable at once instead of waiting
		// for the first timer tick.
		duration = medaiPlayer.getDuration();

		if (duration > 0) {
			seekBar.setEnabled(true);
			seekBar.setMax(duration);
			totalTimeView.setText(CommonUtils.formatMillisToClock(duration));
		}

		// playRequested was set just above, so playback starts here as soon as preparation ends.
		if (playRequested) {
			playPauseButton.setBackgroundResource(R.drawable.pause);
			medaiPlayer.start();
			startProgressTimer();
		} else {
			if (autoPlay) {
				if (playRequested) {
					medaiPlayer.start();
				}
			}
		}

		// Starts the auto-hide countdown. Panel visibility then follows fullBtnHidden, matching
		// showFullBtn and hideFullBtn.
		startHideTimer();
		if (fullBtnHidden) {
			panelLayout.setVisibility(View.VISIBLE);
		} else {
			panelLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onBufferingUpdate(MediaPlayer arg0, int percent) {
		L.i("onBufferingUpdate = " + percent);
		// 缓冲百分比换算成与进度条相同的毫秒单位
		seekBar.setSecondaryProgress((int) ((long) percent * duration / 100));
	}

	@Override
	public boolean onError(MediaPlayer arg0, int what, int extra) {

		L.i("what :" + what + " extra" + extra);
		// Returning false makes MediaPlayer call onCompletion after an error, so the player resets
		// its controls the same way it does at the end of a video.
		return false;
	}

	@Override
	public void onCompletion(MediaPlayer player) {

		playPauseButton.setBackgroundResource(R.drawable.play_start);

		seekBar.setProgress(0);
		currentTimeView.setText("00:00:00");

		// Clearing both flags makes the next play click run startPlay and reload the source.
		needsStart = true;
		sourceLoaded = false;
		// Leaves full screen and reports the end to the listener, which must be set by now.
		listener.onFullScreen(false);
		listener.onCompleteEnd();

		EventDispatcher.post(EVT_PAUSE, "");
		EventDispatcher.post(EVT_RESTORE_CAPTURE, "");

	}

	@Override
	public void onSeekComplete(MediaPlayer arg0) {

	}

	@Override
	public void onVideoSizeChanged(MediaPlayer arg0, int arg1, int arg2) {

		resizeVideo();
	}

	/**
	 * 根据视频尺寸设置SurfaceView的边距（FrameLayout.LayoutParams），使视频居中显示
	 */
	private void resizeVideo() {

		int videoWidth;
		int videoHeight;
		int marginWidth;
		int marginHeight;

		if (mediaPlayer != null) {

			videoWidth = mediaPlayer.getVideoWidth();

			videoHeight = mediaPlayer.getVideoHeight();

			// Until the player knows the video size, nothing is resized.
			if (videoWidth == 0 || videoHeight == 0) {
				
			}
			else{
				// Requires the view's context to be an Activity, because the window's display size
				// is used as the surface width.
				Integer surfaceWidth = ((Activity) context).getWindowManager()
						.getDefaultDisplay().getWidth();
				Integer surfaceHeight = ((Activity) context).getWindowManager()
						.getDefaultDisplay().getHeight();

				FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				/**
				 * video宽小于控件宽时，左右留出空白
				 */
				if (videoWidth < this.getWidth()) {
	
					// Example: a display 1080 wide, a view 600 high and a 640x480 video give a
					// scaled width of 600*640/480 = 800 and a side margin of (1080-800)/2 = 140.
					marginWidth = (surfaceWidth - (this.getHeight() * videoWidth
							/ videoHeight)) / 2;
					layoutParams.setMargins(marginWidth, 0, marginWidth, 0);
				} else {
					layoutParams.setMargins(0, 0, 0, 0);
				}
				/**
				 * video高小于控件高时，上下留出空白
				 */
				if (videoHeight < this.getHeight()) {
					// With the same numbers the scaled height is 1080*480/640 = 810, so the margin
					// is (600-810)/2 = -105 and nothing changes. When it is positive, this call
					// also sets the left and right margins back to 0.
					marginHeight = (this.getHeight() - (surfaceWidth * videoHeight / videoWidth)) / 2;
					if (marginHeight > 0) {
						layoutParams.setMargins(0, marginHeight, 0, marginHeight);
					}
				} else {
					// Keeps any side margins set above and only clears the top and bottom ones.
					layoutParams.setMargins(layoutParams.leftMargin, 0, layoutParams.rightMargin, 0);
				}
	
				videoSurface.setLayoutParams(layoutParams);
	
				// A completed resize also hides the loading indicator.
				loadingLayout.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * Callbacks to the host: onFullScreen comes from fullSwitch and from completion (with false),
	 * onShowAndHideTitleBar mirrors panel toggles, and onCompleteEnd follows the end of playback.
	 */
	public interface MovieVideoPlayerListener {

		/** 全屏*/
		public abstract void onFullScreen(boolean isFullScreen);

		/**显示或者隐藏titlebar*/
		public abstract void onShowAndHideTitleBar(boolean shouldShow);


		public abstract void onCompleteEnd();
	}
}
