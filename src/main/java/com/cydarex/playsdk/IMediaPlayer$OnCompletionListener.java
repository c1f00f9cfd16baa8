package com.cydarex.playsdk;

/**
 * 播放结束回调
 */
public interface IMediaPlayer$OnCompletionListener {
	void onCompletion(IMediaPlayer mp);
}
