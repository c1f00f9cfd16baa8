package com.elririo.cydarex20.ui.theme.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.cydarex.playsdk.IMediaPlayer;
import com.cydarex.playsdk.QkMediaPlayer;
import com.elririo.cydarex20.ui.theme.player2.IMediaController;

import org.droidparts.util.L;

/**
 * 播放视图: 用 {@link QkMediaPlayer} 播放 setVideoPath 给出的地址, 打开期间显示缓冲提示.
 * 打开前调用的 start / seekTo 在打开后生效.
 */
public class QkPlayerView extends SurfaceView implements MediaController.MediaPlayerControl, SurfaceHolder.Callback {
	private QkMediaPlayer player;
	private SurfaceHolder surfaceHolder;
	private boolean prepared;
	private boolean startWhenPrepared;
	private int seekWhenPrepared;
	private View bufferingIndicator;
	private IMediaController mediaController;
	private IMediaPlayer.OnCompletionListener onCompletionListener;
	/** 播放状态：0 空闲，1 准备中，2 已准备，3 播放中，4 暂停，5 播完，-1 出错 */
	public int mCurrentState;
	/** 缓冲中为2（直播卡顿），否则为0 */
	public int bufferStart;

	public QkPlayerView(Context context) {
		super(context);
		getHolder().addCallback(this);
	}

	public QkPlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getHolder().addCallback(this);
	}

	public void setVideoPath(String path) {
		release();
		prepared = false;
		player = new QkMediaPlayer();
		player.setOnPreparedListener(new QkMediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(IMediaPlayer mp) {
				prepared = true;
				mCurrentState = 2;
				setBuffering(false);
				if (seekWhenPrepared != 0) {
					player.seekTo(seekWhenPrepared);
					seekWhenPrepared = 0;
				}
				if (startWhenPrepared) {
					player.start();
					mCurrentState = 3;
				}
			}
		});
		player.setOnErrorListener(new QkMediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(IMediaPlayer mp, int what, int extra) {
				L.e("play error: what=" + what + ",extra=" + extra);
				mCurrentState = -1;
				setBuffering(false);
				return true;
			}
		});
		player.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(IMediaPlayer mp) {
				mCurrentState = 5;
				if (onCompletionListener != null) {
					onCompletionListener.onCompletion(mp);
				}
			}
		});
		player.setDataSource(path);
		player.setDisplay(surfaceHolder);
		setBuffering(true);
		mCurrentState = 1;
		player.prepareAsync();
	}

	public void setMediaBufferingIndicator(View indicator) {
		bufferingIndicator = indicator;
	}

	public void setMediaController(IMediaController controller) {
		if (mediaController != null) {
			mediaController.hide();
		}
		mediaController = controller;
		if (controller != null) {
			controller.setMediaPlayer(this);
			controller.setAnchorView(this);
		}
	}

	public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
		onCompletionListener = listener;
	}

	@Override
	public void start() {
		startWhenPrepared = true;
		if (prepared) {
			player.start();
			mCurrentState = 3;
		}
	}

	@Override
	public void pause() {
		startWhenPrepared = false;
		if (prepared) {
			player.pause();
			mCurrentState = 4;
		}
	}

	@Override
	public boolean isPlaying() {
		return prepared && player.isPlaying();
	}

	/**
	 * 进入全屏: 显示控制层
	 */
	@Override
	public void onfull() {
		if (mediaController != null) {
			mediaController.show();
		}
	}

	public int getCurrentPosition() {
		return prepared ? player.getCurrentPosition() : 0;
	}

	public int getDuration() {
		return prepared ? player.getDuration() : 0;
	}

	public void seekTo(int msec) {
		if (prepared) {
			player.seekTo(msec);
		} else {
			seekWhenPrepared = msec;
		}
	}

	public void seekTo(long msec) {
		seekTo((int) msec);
	}

	public void stopPlayback() {
		startWhenPrepared = false;
		release();
	}

	private void release() {
		if (player != null) {
			player.release();
			player = null;
		}
		prepared = false;
		mCurrentState = 0;
		setBuffering(false);
	}

	private void setBuffering(boolean buffering) {
		bufferStart = buffering ? 2 : 0;
		if (bufferingIndicator != null) {
			bufferingIndicator.setVisibility(buffering ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mediaController != null && event.getAction() == MotionEvent.ACTION_UP) {
			mediaController.show();
		}
		return mediaController != null || super.onTouchEvent(event);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		surfaceHolder = holder;
		if (player != null) {
			player.setDisplay(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		surfaceHolder = null;
		if (player != null) {
			player.setDisplay(null);
		}
	}
}
