package com.elririo.cydarex20.custom;

import java.util.TimerTask;

/**
 * Asks VideoPlayer's ProgressHandler, once a second while it plays, to show the play position.
 */
class ProgressTask extends TimerTask {

	private final VideoPlayer player;

	ProgressTask(VideoPlayer player) {
		this.player = player;
	}

	@Override
	public void run() {
		if (player.handler != null)
			player.handler.sendEmptyMessage(0);
	}
}
