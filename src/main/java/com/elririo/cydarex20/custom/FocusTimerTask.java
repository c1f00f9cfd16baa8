package com.elririo.cydarex20.custom;

import java.util.TimerTask;

/**
 * Drives the focus mark of FocusImageView: every run shrinks it one step (scaleStart 1..8), then
 * removes it and ends the focusing; each step asks the view to redraw.
 */
class FocusTimerTask extends TimerTask {

	private static final int SHRINK_STEPS = 8;
	private static final int SHOWN_STEPS = 10;

	private final FocusImageView view;

	FocusTimerTask(FocusImageView view) {
		this.view = view;
	}

	@Override
	public void run() {
		view.scaleStart++;
		if (view.scaleStart <= SHRINK_STEPS) {
			view.scaleBitmap();
		} else if (view.scaleStart >= SHOWN_STEPS) {
			view.stopFocusTimer();
			view.recycleScaledBitmap();
			view.recycleSourceBitmap();
			view.scaleStart = 0;
			view.focusing = false;
		}
		view.uiHandler.sendEmptyMessage(0);
	}
}
