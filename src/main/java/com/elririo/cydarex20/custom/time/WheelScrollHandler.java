package com.elririo.cydarex20.custom.time;

import android.os.Handler;
import android.os.Message;

/**
 * 滚动处理
 * 
 */
class WheelScrollHandler extends Handler
{
	final WheelView wheel;

	WheelScrollHandler(WheelView wheelView)
	{
		wheel = wheelView;
	}

	@Override
	public void handleMessage(Message msg)
	{
		wheel.scroller.computeScrollOffset();
		int currY = wheel.scroller.getCurrY();
		// delta is the last position minus the current one, the same sign convention as doScroll
		// in onScroll.
		int delta = wheel.lastScrollY - currY;
		wheel.lastScrollY = currY;
		if (delta != 0)
		{
			wheel.doScroll(delta);
		}

		// Within one pixel of the final position, the scroll counts as finished.
		if (Math.abs(currY - wheel.scroller.getFinalY()) < 1)
		{
			wheel.scroller.getFinalY();
			wheel.scroller.forceFinished(true);
		}

		// While running, the same message code is re-posted. When done, MESSAGE_SCROLL ends with justify
		// and any other code ends with finishScrolling.
		if (!wheel.scroller.isFinished())
		{
			wheel.animationHandler.sendEmptyMessage(msg.what);
		}
		else if (msg.what == WheelView.MESSAGE_SCROLL) wheel.justify();
		else wheel.finishScrolling();
	}
}
