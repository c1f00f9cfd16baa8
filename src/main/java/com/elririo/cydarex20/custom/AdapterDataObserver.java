package com.elririo.cydarex20.custom;

import android.database.DataSetObserver;

/**
 * Lays HorizontalListView out again when its adapter's data changes, keeping the scroll position;
 * invalidated data rebuilds it from the start.
 */
class AdapterDataObserver extends DataSetObserver {

	private final HorizontalListView view;

	AdapterDataObserver(HorizontalListView view) {
		this.view = view;
	}

	@Override
	public void onChanged() {
		synchronized (view) {
			view.needsReset = true;
		}
		view.invalidate();
		view.requestLayout();
	}

	@Override
	public void onInvalidated() {
		view.rebuild();
		view.invalidate();
	}
}
