/*
 * Same wrapper as QkLinerPlayerT2, but built on QkPlayerView and a MediaController and inflated
 * from a different layout that has no bottom strip. The controller is attached during
 * construction, so controls are present before any full-screen switch, and fullSwitch(false)
 * detaches them. initVideoPlay only sets the completion listener, the buffering indicator and the
 * path; it does not call start. When playback completes at a nonzero position, the end tag is
 * logged and the listener's onCompleteEnd runs if a listener is set.
 */
package com.elririo.cydarex20.ui.theme.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cydarex.playsdk.IMediaPlayer;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.event.Logger;

import org.droidparts.util.L;

/**
 * video上层处理ll类
 */
public class QkMLinerPlayer extends LinearLayout implements View.OnClickListener{
    private Context context;
    private View rootView;
	public static final String EVT_SHOW = "VideoPlayer.EVT_SHOW";
	public static final String EVT_HIDE = "VideoPlayer.EVT_HIDE";
	public static final String EVT_START = "VideoPlayer.EVT_START";
	public static final String EVT_PAUSE = "VideoPlayer.EVT_PAUSE";
	// 截图主题样式
	public static final String EVT_RESTORE_CAPTURE = "VideoPlayer.EVT_RESTORE_CAPTURE";
	// 播放器
	public QkPlayerView surfaceView;
	// 截图主题界面
	public ImageView ivActivityCapture;
	// loading
	private View loadingView;
	// 控制条
	private MediaController mediaController;
	// 播放器回调
	private QkVideoPlayerListener videoPlayerListener;
	public QkMLinerPlayer(Context context) {
		super(context);
		initView(context);
	}

	public QkMLinerPlayer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public QkMLinerPlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	/**
	 * Runs from every constructor. Unlike the T2 variant, the controller is attached here at once
	 * instead of waiting for fullSwitch(true).
	 */
	private void initView(Context mcontext) {
		this.context = mcontext;
        // No parent is passed to inflate, so layout params on the inflated root are dropped and
        // addView applies this layout's defaults.
        rootView = LayoutInflater.from(context).inflate(R.layout.ll_qkview_video_playert2, null);
		ivActivityCapture = (ImageView) rootView.findViewById(R.id.iv_activity_capture);
		ivActivityCapture.setOnClickListener(new CaptureClickListener(this));
		loadingView = rootView.findViewById(R.id.ll_loading);
		surfaceView = (QkPlayerView) rootView.findViewById(R.id.sv_video);
		mediaController =  new MediaController(context);
		surfaceView.setMediaController(mediaController);
        addView(rootView);
	}
	
	public void hideBottom(){
	}
	/**
	 * 截图
	 */
	public void fillData(String url) {
		ImageLoader.getInstance().displayImage(url, ivActivityCapture);
	}
	/**
	 * 设置回调
	 */
	public void setVideoPlayerListener(QkVideoPlayerListener videoPlayerListener) {
		this.videoPlayerListener = videoPlayerListener;
	}

	/**
	 * 全屏状态切换
	 */
	public void fullSwitch(boolean flag) {
		if (flag) {
			surfaceView.setMediaController(mediaController);
		} else {
			surfaceView.setMediaController(null);
		}
		// The listener is called without a null check, so setVideoPlayerListener must come before
		// any switch.
		videoPlayerListener.onFullScreen(flag);
	}

	/**
	 * 初始化播放界面
	 * 
	 * @param playUrl
	 *            播放内容
	 */
	public void initVideoPlay(String playUrl) {
		L.w("playUrl=%s",playUrl);
		// Nothing here calls start on the player view, so whether the video begins depends on the
		// caller or on QkPlayerView itself.
		surfaceView.setOnCompletionListener(new EndCompletionListener(this));
		surfaceView.setMediaBufferingIndicator(loadingView);
		surfaceView.setVideoPath(playUrl);
	}

	@Override
	public void onClick(View v) {
		
	}

	public interface QkVideoPlayerListener {
		// 底部控制文件是否显示
		public void onShowAndHideTitleBar(boolean isVisible);

		// 播放结束，返回结束标志
		public void onCompleteEnd();

		// 全屏切换标识
		public void onFullScreen(boolean isFull);
	}

	static class CaptureClickListener implements View.OnClickListener {
		final QkMLinerPlayer host;

		CaptureClickListener(QkMLinerPlayer qkMLinerPlayer) {
			this.host = qkMLinerPlayer;
		}

		@Override
		public void onClick(View view) {
		}
	}

	static class EndCompletionListener implements IMediaPlayer.OnCompletionListener {
		final QkMLinerPlayer host;

		EndCompletionListener(QkMLinerPlayer qkMLinerPlayer) {
			this.host = qkMLinerPlayer;
		}

		@Override
		public void onCompletion(IMediaPlayer mp) {
			// A completion at position 0 is ignored, so the end event posts, and the listener hears
			// of the end, only after playback has advanced.
			if (mp.getCurrentPosition() != 0) {
				Logger.logTaggedMessage("IMediaPlayerControl.EVT_END", "");
				// The null check lets playback end before any listener is set without throwing,
				// unlike fullSwitch.
				if (host.videoPlayerListener != null) {
					host.videoPlayerListener.onCompleteEnd();
				}
			}
		}
	}
}
