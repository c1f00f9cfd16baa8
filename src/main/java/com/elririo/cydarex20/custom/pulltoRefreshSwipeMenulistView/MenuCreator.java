package com.elririo.cydarex20.custom.pulltoRefreshSwipeMenulistView;

/**
 * Fills the swipe menu of the row at position.
 */
public interface MenuCreator {
	void create(SwipeMenu menu, int position);
}
