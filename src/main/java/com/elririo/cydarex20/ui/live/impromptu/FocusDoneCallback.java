/*
 * Receives the camera's autofocus result and clears the activity's focusing flag whether focus
 * succeeded or not, so a new focus can start.
 */
package com.elririo.cydarex20.ui.live.impromptu;

import android.hardware.Camera;

import org.droidparts.util.L;

class FocusDoneCallback implements Camera.AutoFocusCallback {

	final LiveImActivity activity;
	
	FocusDoneCallback(LiveImActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onAutoFocus(boolean success, Camera camera) {
		activity.focusing = false;
		if (success) {
			L.d("auto focus succs");
		}
	}
}
