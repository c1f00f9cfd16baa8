package com.elririo.cydarex20.custom.pulltoRefreshSwipeMenulistView;

/**
 * Told which button (index) of which row's menu was tapped.
 */
public interface OnMenuItemClickListener {
	void onMenuItemClick(int position, SwipeMenu menu, int index);
}
