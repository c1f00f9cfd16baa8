package com.elririo.cydarex20.custom;

/**
 * Lays HorizontalListView out again while its fling runs.
 */
class ScrollRunnable implements Runnable {

	private final HorizontalListView view;

	ScrollRunnable(HorizontalListView view) {
		this.view = view;
	}

	@Override
	public void run() {
		view.requestLayout();
	}
}
