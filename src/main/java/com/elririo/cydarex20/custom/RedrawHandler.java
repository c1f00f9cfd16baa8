package com.elririo.cydarex20.custom;

import android.os.Handler;
import android.os.Message;

/**
 * Redraws FocusImageView on the main thread when its timer asks for it.
 */
class RedrawHandler extends Handler {

	private final FocusImageView view;

	RedrawHandler(FocusImageView view) {
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		view.invalidate();
	}
}
