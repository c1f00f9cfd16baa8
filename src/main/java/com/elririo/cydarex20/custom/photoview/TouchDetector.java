/*
 * Picks a touch detector by platform version and binds it to a gesture listener. The concrete
 * detectors handle touch events and report drags, flings and, when available, scale through that
 * listener.
 */
package com.elririo.cydarex20.custom.photoview;

import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;

public abstract class TouchDetector 
{
	GestureListener listener;

	public abstract boolean onTouchEvent(MotionEvent event);
	public abstract boolean isInProgress();

	public static TouchDetector create(final Context context, final GestureListener listener)
	{
		// implementation chosen by platform version

		TouchDetector detector;
		final int version = Build.VERSION.SDK_INT;
		// Below 5 it is single-pointer only, from 5 to 7 multi-pointer, and 8 or higher adds scale
		// detection.
		if (version < 5)
		{
			detector = new SingleTouchDetector(context);
		} 
		else if (version < 8) 
		{
			detector = new MultiTouchDetector(context);

		}
		else 
		{
			detector = new ScaleAwareDetector(context);
		}
		// The listener is set after construction, so detector constructors must not call it.
		detector.listener = listener;
		return detector;
	}
}
