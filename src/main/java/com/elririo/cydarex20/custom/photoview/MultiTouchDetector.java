/*
 * Adds pointer tracking to single-touch dragging: it follows one active pointer by id, switches to
 * the other pointer when the active one lifts, and feeds the parent the active pointer's
 * coordinates. Before each event is passed up, the pointer index is recomputed from the tracked
 * id.
 */
package com.elririo.cydarex20.custom.photoview;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.MotionEvent;

@TargetApi(5)
class MultiTouchDetector extends SingleTouchDetector 
{
	/**
	 * -1 means no pointer is tracked.
	 */
	private int activePointerId = -1;

	/**
	 * Index of the tracked pointer in the latest event; indices can shift between events while ids
	 * stay stable.
	 */
	private int activePointerIndex = 0;

	public MultiTouchDetector(final Context context) 
	{
		super(context);
	}

	@Override
	float getActiveX(final MotionEvent event)
	{
		try
		{
			// If the stored index is invalid for this event, the catch falls back to the first
			// pointer.
			return event.getX(activePointerIndex);
		} 
		catch (Exception e) 
		{
			return event.getX();
		}
	}

	@Override
	float getActiveY(final MotionEvent event) 
	{
		try
		{
			return event.getY(activePointerIndex);
		} 
		catch (Exception e) 
		{
			return event.getY();
		}
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) 
	{

		final int action = event.getAction();
		switch(action & MotionEvent.ACTION_MASK) 
		{
		case MotionEvent.ACTION_DOWN:
			activePointerId = event.getPointerId(0);
			break;
		case MotionEvent.ACTION_CANCEL:

		case MotionEvent.ACTION_UP:
			activePointerId = -1;
			break;
		case MotionEvent.ACTION_POINTER_UP:

			// Extracts the lifting pointer's index from the packed action value.
			final int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
			final int pointerId = event.getPointerId(pointerIndex);
			if (pointerId == activePointerId) 
			{
				// the active pointer went up, continue with the other one
				final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
				// Only the other of the first two pointers becomes active: index 0 lifting picks
				// index 1, and any other index picks 0.
				activePointerId = event.getPointerId(newPointerIndex);

				// Moving the last position to the new pointer keeps the next move from jumping by
				// the gap between fingers.
				lastX = event.getX(newPointerIndex);
				lastY = event.getY(newPointerIndex);
			}
			break;
		}
		// Once no pointer is tracked, it looks up pointer id 0 instead.
		activePointerIndex = event.findPointerIndex(activePointerId != -1 ? activePointerId : 0);
		return super.onTouchEvent(event);
	}
}
