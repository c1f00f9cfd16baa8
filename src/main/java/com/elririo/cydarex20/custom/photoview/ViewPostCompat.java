package com.elririo.cydarex20.custom.photoview;

import android.view.View;

/**
 * Runs a runnable on the view's next animation frame.
 */
class ViewPostCompat {

	static void postOnAnimation(View view, Runnable runnable) {
		view.postOnAnimation(runnable);
	}
}
