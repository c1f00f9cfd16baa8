package com.cydarex.playsdk;

import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;

/**
 * 播放器, 解码和网络读取在底层库 (qkffmpeg, qkplayer) 中. 打开在后台线程进行, 结果
 * (准备好 / 出错) 和底层的播放结束通知都回到主线程的监听器上.
 */
public final class QkMediaPlayer implements IMediaPlayer {

	/**
	 * 加载底层库的方式, 为 null 时用 System.loadLibrary
	 */
	public interface LibLoader {
		void loadLibrary(String libName);
	}

	public interface OnPreparedListener {
		void onPrepared(IMediaPlayer mp);
	}

	public interface OnErrorListener {
		boolean onError(IMediaPlayer mp, int what, int extra);
	}

	/** 底层通知: 播放结束 */
	public static final int MEDIA_PLAYBACK_COMPLETE = 2;
	/** 底层通知: 播放出错 */
	public static final int MEDIA_ERROR = 100;
	/** 打不开数据源 */
	public static final int MEDIA_ERROR_OPEN = 1;

	private static volatile boolean librariesLoaded = false;

	public static void loadLibrariesOnce(LibLoader libLoader) {
		synchronized (QkMediaPlayer.class) {
			if (librariesLoaded) {
				return;
			}
			if (libLoader == null) {
				System.loadLibrary("qkffmpeg");
				System.loadLibrary("qkplayer");
			} else {
				libLoader.loadLibrary("qkffmpeg");
				libLoader.loadLibrary("qkplayer");
			}
			librariesLoaded = true;
		}
	}

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final Handler prepareHandler = new Handler(Looper.getMainLooper());
	private int openGeneration = 0;
	private volatile long handle = 0;
	private volatile boolean playing = false;
	private String dataSource;
	private Surface surface;
	private OnPreparedListener onPreparedListener;
	private IMediaPlayer.OnCompletionListener onCompletionListener;
	private OnErrorListener onErrorListener;

	public QkMediaPlayer() {
		loadLibrariesOnce(null);
	}

	public void setDataSource(String path) {
		dataSource = path;
	}

	public void setDisplay(SurfaceHolder holder) {
		surface = holder == null ? null : holder.getSurface();
		if (handle != 0) {
			_setSurface(handle, surface);
		}
	}

	/**
	 * 在后台线程打开数据源, 成功回调 onPrepared, 失败回调 onError(MEDIA_ERROR_OPEN)
	 */
	public void prepareAsync() {
		final String path = dataSource;
		final Surface display = surface;
		final int generation;
		synchronized (this) {
			generation = ++openGeneration;
		}
		new Thread("QkMediaPlayer-prepare") {
			@Override
			public void run() {
				final long opened = _open(path, display);
				prepareHandler.post(new Runnable() {
					@Override
					public void run() {
						synchronized (QkMediaPlayer.this) {
							if (generation != openGeneration) {
								if (opened != 0) {
									_close(opened);
								}
								return;
							}
							if (opened != 0) {
								if (handle != 0) {
									_close(handle);
								}
								handle = opened;
							}
						}
						if (opened == 0) {
							notifyError(MEDIA_ERROR_OPEN, 0);
							return;
						}
						if (onPreparedListener != null) {
							onPreparedListener.onPrepared(QkMediaPlayer.this);
						}
					}
				});
			}
		}.start();
	}

	public void start() {
		if (handle != 0) {
			_start(handle);
			playing = true;
		}
	}

	public void pause() {
		if (handle != 0) {
			_pause(handle);
		}
		playing = false;
	}

	public boolean isPlaying() {
		return playing;
	}

	public void seekTo(int msec) {
		if (handle != 0) {
			_seekTo(handle, msec);
		}
	}

	@Override
	public int getCurrentPosition() {
		return handle == 0 ? 0 : _getCurrentPosition(handle);
	}

	public int getDuration() {
		return handle == 0 ? 0 : _getDuration(handle);
	}

	public void release() {
		playing = false;
		synchronized (this) {
			openGeneration++;
			if (handle != 0) {
				_close(handle);
				handle = 0;
			}
		}
		mainHandler.removeCallbacksAndMessages(null);
	}

	public void setOnPreparedListener(OnPreparedListener listener) {
		onPreparedListener = listener;
	}

	public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
		onCompletionListener = listener;
	}

	public void setOnErrorListener(OnErrorListener listener) {
		onErrorListener = listener;
	}

	private void notifyError(int what, int extra) {
		playing = false;
		if (onErrorListener != null) {
			onErrorListener.onError(this, what, extra);
		}
	}

	/**
	 * 底层库的事件入口 (任意线程)
	 */
	private void postEventFromNative(final int what, final int extra) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (what == MEDIA_PLAYBACK_COMPLETE) {
					playing = false;
					if (onCompletionListener != null) {
						onCompletionListener.onCompletion(QkMediaPlayer.this);
					}
				} else if (what == MEDIA_ERROR) {
					notifyError(what, extra);
				}
			}
		});
	}

	public static native void native_profileBegin(String libName);

	public static native void native_setLogLevel(int level);

	/** 打开数据源, 返回播放句柄, 0 表示打不开 */
	private native long _open(String path, Surface surface);

	private native void _setSurface(long handle, Surface surface);

	private native void _start(long handle);

	private native void _pause(long handle);

	private native void _seekTo(long handle, int msec);

	private native int _getCurrentPosition(long handle);

	private native int _getDuration(long handle);

	private native void _close(long handle);
}
