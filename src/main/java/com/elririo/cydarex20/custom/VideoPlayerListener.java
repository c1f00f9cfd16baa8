package com.elririo.cydarex20.custom;

/**
 * Told by VideoPlayer when its controls are shown or hidden and when full screen is asked for.
 */
public interface VideoPlayerListener {
	void onShowAndHideTitleBar(boolean isShow);

	void onFullScreen(boolean isFull);
}
