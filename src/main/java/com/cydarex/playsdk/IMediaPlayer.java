package com.cydarex.playsdk;

/**
 * 播放器接口
 */
public interface IMediaPlayer {

	/**
	 * 当前播放位置, 单位 ms
	 */
	int getCurrentPosition();

	/**
	 * 播放结束回调
	 */
	public interface OnCompletionListener {
		void onCompletion(IMediaPlayer mp);
	}
}
