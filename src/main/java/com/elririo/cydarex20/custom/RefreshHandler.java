package com.elririo.cydarex20.custom;

import android.os.Handler;
import android.os.Message;

/**
 * Ends the refresh of a SimpleQkList on the main thread.
 */
class RefreshHandler extends Handler {

	private final SimpleQkList list;

	RefreshHandler(SimpleQkList list) {
		this.list = list;
	}

	@Override
	public void handleMessage(Message msg) {
		list.onRefreshComplete();
	}
}
