package com.elririo.cydarex20.custom.photoview;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Adds pinch-scale detection on top of multi-pointer dragging by running a ScaleGestureDetector
 * alongside, and reports progress from that detector.
 */
@TargetApi(8)
class ScaleAwareDetector extends MultiTouchDetector 
{
	private final ScaleGestureDetector scaleDetector;
	private final ScaleGestureDetector.OnScaleGestureListener scaleListener = new ScaleListener(this);

	public ScaleAwareDetector(Context context)
	{
		super(context);
		// The scale listener is built with this detector before the ScaleGestureDetector that uses
		// it.
		scaleDetector = new ScaleGestureDetector(context, scaleListener);
	}

	@Override
	public boolean isInProgress() 
	{
		// True only while a scale gesture is under way.
		return scaleDetector.isInProgress();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) 
	{
		// Every event goes to the scale detector first and then on to drag and fling handling.
		scaleDetector.onTouchEvent(event);
		return super.onTouchEvent(event);
	}

}
