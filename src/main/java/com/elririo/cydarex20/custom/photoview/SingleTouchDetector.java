/*
 * Turns single-pointer touch events into drag and fling callbacks on the listener. A press records
 * the start point and opens a velocity tracker; moves count as a drag only once they pass the
 * touch slop, then each move reports its change and advances the last point. On release after a
 * drag, the velocity in pixels per second is checked against the minimum fling speed. Subclasses
 * supply which pointer's coordinates are used.
 */
package com.elririo.cydarex20.custom.photoview;

import android.content.Context;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

class SingleTouchDetector extends TouchDetector
{
	float lastX;

	float lastY;
	/**
	 * Slop and fling threshold come from the platform's scaled values so they match the device
	 * density.
	 */
	final float touchSlop;

	final float minFlingVelocity;
	private VelocityTracker velocityTracker;
	private boolean isDragging;

	public SingleTouchDetector(final Context context) 
	{
		final ViewConfiguration config = ViewConfiguration.get(context);
		minFlingVelocity = config.getScaledMinimumFlingVelocity();
		touchSlop = config.getScaledTouchSlop();
	}

	float getActiveX(final MotionEvent event)
	{
		return event.getX();
	}

	float getActiveY(final MotionEvent event) 
	{
		return event.getY();
	}

	@Override
	public boolean isInProgress() 
	{
		return false;
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event)
	{
		switch(event.getAction()) 
		{

		case MotionEvent.ACTION_DOWN:
		{
			// Each press starts a new tracker; release and cancel recycle it.
			velocityTracker = VelocityTracker.obtain();
			velocityTracker.addMovement(event);
			lastX = getActiveX(event);
			lastY = getActiveY(event);
			isDragging = false;
			break;
		}

		case MotionEvent.ACTION_MOVE: 
		{

			final float x = getActiveX(event);
			final float y = getActiveY(event);
			final float dx = x - lastX;
			final float dy = y - lastY;

			// Dragging starts only once the finger has moved at least the slop away from the last
			// point; for dx=3 and dy=4 the distance is 5.
			if (!isDragging)
			{
				// Use Pythagoras to see if drag length is larger than
				// touch slop
				isDragging = FloatMath.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
			}

			if (isDragging)
			{
				// The last point moves only while dragging, so the slop test is measured from the
				// press point until the drag starts.
				listener.onDrag(dx, dy);
				lastX = x;
				lastY = y;
				if (velocityTracker != null) 
				{
					velocityTracker.addMovement(event);
				}
			}
			break;
		}

		case MotionEvent.ACTION_CANCEL:
		{
			if (velocityTracker != null)
			{
				velocityTracker.recycle();
				velocityTracker = null;
			}
			break;
		}

		case MotionEvent.ACTION_UP:
		{
			if (isDragging)
			{
				if (velocityTracker != null) 
				{

					// The release point becomes the fling's start position.
					lastX = getActiveX(event);
					lastY = getActiveY(event);

					velocityTracker.addMovement(event);
					// pixels per second

					velocityTracker.computeCurrentVelocity(1000);

					final float vX = velocityTracker.getXVelocity();
					final float vY = velocityTracker.getYVelocity();
					// If the velocity is greater than minVelocity,
					// perform a fling

					if (Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity) 
					{
						// Velocities are negated before being passed to onFling, so a rightward
						// swipe reports a negative x velocity.
						listener.onFling(lastX, lastY, -vX, -vY);
					}
				}
			}

			// Recycled on every release, whether or not a fling fired.
			if (velocityTracker != null)
			{
				// Recycle Velocity Tracker
				velocityTracker.recycle();
				velocityTracker = null;
			}
			break;
		}

		}
		// Always consumes the event so the following moves and the release keep arriving.
		return true;
	}
}
