package com.elririo.cydarex20.custom;

import android.database.DataSetObserver;
import android.widget.ListAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Ends a pull-to-refresh view's refresh (QKListView, QKNGridView) when its adapter's data changes, so a screen need
 * not call onRefreshComplete; a refresh that no data change ends (nothing more to load, a failed load) ends a short
 * time after it starts.
 */
class RefreshEnder extends DataSetObserver implements Runnable {

	private final PullToRefreshBase<?> view;

	RefreshEnder(PullToRefreshBase<?> view) {
		this.view = view;
	}

	@Override
	public void onChanged() {
		view.onRefreshComplete();
	}

	@Override
	public void run() {
		view.onRefreshComplete();
	}

	/** Called as a refresh starts. */
	void started() {
		view.removeCallbacks(this);
		view.postDelayed(this, 3000);
	}

	/** Watches the adapter that is set on the view's inner list or grid instead of the one set before. */
	void watch(ListAdapter before, ListAdapter adapter) {
		if (before != null)
			before.unregisterDataSetObserver(this);
		if (adapter != null)
			adapter.registerDataSetObserver(this);
	}
}
