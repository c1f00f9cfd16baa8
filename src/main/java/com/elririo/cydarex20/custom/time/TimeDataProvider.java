package com.elririo.cydarex20.custom.time;

import android.app.Activity;

/**
 * The name under which the activity screen reads ScreenInfo: getData is the screen height.
 */
public class TimeDataProvider extends ScreenInfo {

	public TimeDataProvider(Activity activity) {
		super(activity);
	}

	public int getData() {
		return getScreenHeight();
	}
}
