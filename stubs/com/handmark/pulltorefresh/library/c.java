/* Stand-in for the pull-to-refresh library: OverscrollHelper (shortened name c). In this stand-in a refresh is pulled
 * in by touch (PullToRefreshBase intercepts the drag at the list's edge), so a list's overscroll adds nothing. */
package com.handmark.pulltorefresh.library;

public final class c {
	public static void a(g<?> view, int deltaX, int scrollX, int deltaY, int scrollY, boolean isTouchEvent) {
	}
}
