/* Stand-in for the pull-to-refresh library: OverscrollHelper. In this stand-in a refresh is pulled in by touch
 * (PullToRefreshBase intercepts the drag at the list's edge), so a list's overscroll adds nothing. */
package com.handmark.pulltorefresh.library;

public final class OverscrollHelper {
	public static void overScrollBy(PullToRefreshBase<?> view, int deltaX, int scrollX, int deltaY, int scrollY, boolean isTouchEvent) {
	}
}
