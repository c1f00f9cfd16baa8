package com.elririo.cydarex20.custom.pulltoRefreshSwipeMenulistView;

/**
 * Told when a row starts and ends being swiped.
 */
public interface OnSwipeListener {
	void onSwipeStart(int position);

	void onSwipeEnd(int position);
}
