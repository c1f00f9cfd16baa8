package com.elririo.cydarex20.custom.pulltoRefreshSwipeMenulistView;

/**
 * Told when the list is pulled down to reload it, and when its footer asks for the next page.
 */
public interface OnLoadMoreListener {
	void onRefresh();

	void onLoadMore();
}
