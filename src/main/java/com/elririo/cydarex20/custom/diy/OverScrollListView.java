/*
 * Adds over-scroll reporting to FooterListView on API 9 and later. Each overScrollBy call runs the
 * list's own handling first and keeps its result. It then passes the deltas, positions and touch
 * flag to the library's OverscrollHelper along with the owning wrapper.
 */
package com.elririo.cydarex20.custom.diy;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;

@TargetApi(9)
final class OverScrollListView extends FooterListView {
	final   DoT2PullToRefreshListView owner2;

	public OverScrollListView(DoT2PullToRefreshListView refreshView, Context context,
			AttributeSet attrs) {
		super(refreshView, context, attrs);
		owner2 = refreshView;
	}

	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX,
			int scrollY, int scrollRangeX, int scrollRangeY,
			int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
		final boolean returnValue = super.overScrollBy(deltaX, deltaY,
				scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX,
				maxOverScrollY, isTouchEvent);

		// Does all of the hard work...
		com.handmark.pulltorefresh.library.OverscrollHelper.overScrollBy(owner2, deltaX, scrollX, deltaY, scrollY, isTouchEvent
				);

		return returnValue;
	}

}
