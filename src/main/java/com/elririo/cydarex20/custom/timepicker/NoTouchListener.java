/*
 * Consumes every touch on the view it is attached to, so the user cannot scroll or click that
 * view.
 */
package com.elririo.cydarex20.custom.timepicker;

import android.view.MotionEvent;
import android.view.View;

class NoTouchListener implements View.OnTouchListener
{
	final TimePicker picker;

	NoTouchListener(TimePicker p)
	{
		picker = p;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		return true;
	}
}
