/*
 * A pull-to-refresh list built on the library's PullToRefreshListView. Both entering the
 * refreshing state and every setAdapter on the inner ListView are reported to a RefreshEnder held
 * by this view. setupPullToRefresh sets the mode, the listener, the arrow drawable and the footer
 * labels. onRefreshComplete later ends a refresh and switches the footer labels based on the page
 * counters. The many other public methods only forward to these two.
 */
package com.elririo.cydarex20.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.common.Page;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

public class QKListView extends com.handmark.pulltorefresh.library.PullToRefreshListView {

	public QKListView(Context context, PullToRefreshBase.Mode mode,
			PullToRefreshBase.AnimationStyle style) {
		super(context, mode, style);
	}

	public QKListView(Context context, PullToRefreshBase.Mode mode) {
		super(context, mode);
	}

	public QKListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public QKListView(Context context) {
		super(context);
	}

	/**
	 * Created during field initialization, after the superclass constructor has returned.
	 */
	private final RefreshEnder refreshEnder = new RefreshEnder(this);

	@Override
	protected void onRefreshing(boolean doScroll) {
		// Calls super first so the library is already refreshing before refreshEnder.started()
		// runs.
		super.onRefreshing(doScroll);
		refreshEnder.started();
	}

	/** The list watches each adapter set on it, through setAdapter here or on getRefreshableView(). */
	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView listView = new ListView(context, attrs) {
			@Override
			public void setAdapter(ListAdapter adapter) {
				// watch receives the adapter being replaced (possibly null) and the new one before
				// super installs the new one, so getAdapter() still returns the old adapter here;
				// refreshEnder is read through the outer instance at each call.
				refreshEnder.watch(getAdapter(), adapter);
				super.setAdapter(adapter);
			}
		};
		listView.setId(android.R.id.list);
		return listView;
	}
	
	public void setupPullToRefresh(Context context , PullToRefreshBase.Mode mode , PullToRefreshBase.OnRefreshListener2<ListView> listener){
		this.setMode(mode);
		this.setOnRefreshListener(listener);
		
		// getLoadingLayoutProxy(true, true) covers both header and footer, so both show the arrow;
		// the (false, true) calls change only the footer's labels, leaving the header's pull text
		// as the library sets it.
		this.getLoadingLayoutProxy(true, true).setLoadingDrawable(context.getResources().getDrawable(R.drawable.listview_arrow));
		this.getLoadingLayoutProxy(false, true).setPullLabel(context.getString(R.string.pull_up_to_load_more));
		this.getLoadingLayoutProxy(false, true).setReleaseLabel(context.getString(R.string.release_up_to_load_more));
		
	}

	// The names the screens use for setupPullToRefresh.
	public void initRefresh(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.OnRefreshListener2<ListView> listener) {
		// Each alias calls setupPullToRefresh virtually, so on a subclass that overrides it, such
		// as SimpleQkList, the override runs.
		setupPullToRefresh(context, mode, listener);
	}

	public void setupRefresh(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.OnRefreshListener2<ListView> listener) {
		setupPullToRefresh(context, mode, listener);
	}

	public void setup(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.OnRefreshListener2<ListView> listener) {
		setupPullToRefresh(context, mode, listener);
	}

	public void init(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.OnRefreshListener2<ListView> listener) {
		setupPullToRefresh(context, mode, listener);
	}

	public void onInit(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.OnRefreshListener2<ListView> listener) {
		setupPullToRefresh(context, mode, listener);
	}

	public void initPullRefresh(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.OnRefreshListener2<ListView> listener) {
		setupPullToRefresh(context, mode, listener);
	}

	/**
	 * Ends the refresh of listView and shows on its footer whether page has a next page: "pull up
	 * to load more" while page_index < page_total, else that there is no more. Without a page
	 * (nothing loaded yet) only the refresh ends.
	 */
	public void onRefreshComplete(Context context, QKListView listView, Page<?> page, boolean isPullDown) {
		// Acts on listView, which need not be this. Example: page_index 2 of page_total 5 gives
		// the load-more labels, while 5 of 5 sets both footer labels to no_more_data. Labels are
		// set either way on each call, so a later page with more data brings the load-more text
		// back.
		listView.onRefreshComplete();
		if (page != null) {
			boolean hasMore = page.getPage_index() < page.getPage_total();
			listView.getLoadingLayoutProxy(false, true).setPullLabel(context.getString(hasMore ? R.string.pull_up_to_load_more : R.string.no_more_data));
			listView.getLoadingLayoutProxy(false, true).setReleaseLabel(context.getString(hasMore ? R.string.release_up_to_load_more : R.string.no_more_data));
		}
	}

	// The names the screens use for onRefreshComplete(Context, QKListView, Page, boolean).
	public void completeRefresh(Context context, QKListView listView, Page<?> page, boolean isPullDown) {
		onRefreshComplete(context, listView, page, isPullDown);
	}

	public void finishRefresh(Context context, QKListView listView, Page<?> page, boolean isPullDown) {
		onRefreshComplete(context, listView, page, isPullDown);
	}

	public void updateLoadState(Context context, QKListView listView, Page<?> page, boolean isPullDown) {
		onRefreshComplete(context, listView, page, isPullDown);
	}

	public void updatePage(Context context, QKListView listView, Page<?> page, boolean isPullDown) {
		onRefreshComplete(context, listView, page, isPullDown);
	}

	public void updateList(Context context, QKListView listView, Page<?> page, boolean isPullDown) {
		onRefreshComplete(context, listView, page, isPullDown);
	}

	public void onRefreshFinished(Context context, QKListView listView, Page<?> page, boolean isPullDown) {
		onRefreshComplete(context, listView, page, isPullDown);
	}

	public void refreshComplete(Context context, QKListView listView, Page<?> page, boolean isPullDown) {
		onRefreshComplete(context, listView, page, isPullDown);
	}

	public void onLoadComplete(Context context, QKListView listView, Page<?> page, boolean isPullDown) {
		onRefreshComplete(context, listView, page, isPullDown);
	}

	public void onLoadFinished(Context context, QKListView listView, Page<?> page, boolean isPullDown) {
		onRefreshComplete(context, listView, page, isPullDown);
	}

}
