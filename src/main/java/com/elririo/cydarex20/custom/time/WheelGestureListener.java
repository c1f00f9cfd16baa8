/*
 * Turns gesture callbacks into wheel scrolling: a drag scrolls the wheel directly, a fling starts
 * the wheel's scroller from its absolute pixel position, and a touch during a running scroll stops
 * it.
 */
package com.elririo.cydarex20.custom.time;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 手势监听
 * 
 */
class WheelGestureListener extends GestureDetector.SimpleOnGestureListener
{
	final WheelView wheel;

	WheelGestureListener(WheelView wheelView)
	{
		wheel = wheelView;
	}

	@Override
	public boolean onDown(MotionEvent e)
	{
		if (wheel.isScrollingPerformed)
		{
			wheel.scroller.forceFinished(true);
			wheel.clearMessages();
			return true;
		}
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY)
	{
		wheel.startScrolling();
		wheel.doScroll((int) (-distanceY));
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY)
	{
		// The absolute position is item index times item height plus the partial offset; for
		// example item 3 at height 50 with offset 10 gives 160. Cyclic wheels get an almost
		// unbounded range, while other wheels stay between 0 and count times height.
		wheel.lastScrollY = wheel.currentItem * wheel.getItemHeight() + wheel.scrollingOffset;
		int maxY = wheel.isCyclic ? Integer.MAX_VALUE : (wheel.adapter.getItemsCount() * wheel.getItemHeight());
		int minY = wheel.isCyclic ? -maxY : 0;
		wheel.scroller.fling(0, wheel.lastScrollY, 0, (int) (-velocityY / 2), 0, 0, minY, maxY);
		// MESSAGE_SCROLL makes WheelScrollHandler justify once the fling ends.
		wheel.setNextMessage(WheelView.MESSAGE_SCROLL);
		return true;
	}

}
