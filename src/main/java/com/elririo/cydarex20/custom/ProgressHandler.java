package com.elririo.cydarex20.custom;

import android.os.Handler;
import android.os.Message;

import com.elririo.cydarex20.util.CommonUtils;

/**
 * Shows the play position of VideoPlayer on its seek bar and time text, on the main thread.
 */
class ProgressHandler extends Handler {

	private final VideoPlayer player;

	ProgressHandler(VideoPlayer player) {
		this.player = player;
	}

	@Override
	public void handleMessage(Message msg) {
		if (player.mediaPlayer == null)
			return;
		int position = player.mediaPlayer.getCurrentPosition();
		player.progressBar.setProgress(position);
		player.currentTimeView.setText(CommonUtils.formatTime(position));
	}
}
