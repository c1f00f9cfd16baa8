package com.elririo.cydarex20.custom.photoview;

import android.view.View;

/**
 * Closes ImagePagerActivity when its back icon is tapped.
 */
class CloseClickListener implements View.OnClickListener {

	private final ImagePagerActivity activity;

	CloseClickListener(ImagePagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
