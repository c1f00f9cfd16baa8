package com.elririo.cydarex20.custom.time;

import android.view.View;

/**
 * The name under which the activity screen uses DateTimeWheelHelper: data is the screen height
 * that sizes the text, setTime sets the wheels and getTime reads them.
 */
public class TimeWheelView extends DateTimeWheelHelper {

	public int data;

	public TimeWheelView(View view, boolean showTime) {
		super(view, showTime);
	}

	public void setTime(int year, int month, int day, int hour, int min) {
		textSize = data;
		setupWheels(year, month, day, hour, min);
	}

	public long getTime() {
		return getSelectedMillis();
	}
}
