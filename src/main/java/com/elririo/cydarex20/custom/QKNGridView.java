/*
 * The grid counterpart of QKListView: a PullToRefreshGridView whose refresh start and inner
 * adapter changes go to a RefreshEnder. Its setupPullToRefresh sets the mode and listener, puts
 * the arrow on both loading layouts and puts the load-more labels on the footer. It has no
 * onRefreshComplete of its own, so callers end refreshes through the library's method.
 */
package com.elririo.cydarex20.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.elririo.cydarex20.R;

public class QKNGridView extends PullToRefreshGridView {


	public QKNGridView(Context context) {
		super(context);
	}
	public QKNGridView(Context context , Mode mode , AnimationStyle style){
		super(context, mode, style);
	}
	
	public QKNGridView(Context context , Mode mode){
		super(context, mode);
	}
	
	public QKNGridView(Context context , AttributeSet attrs){
		super(context, attrs);
	}

	private final RefreshEnder refreshEnder = new RefreshEnder(this);

	@Override
	protected void onRefreshing(boolean doScroll) {
		super.onRefreshing(doScroll);
		refreshEnder.started();
	}

	/** The grid watches each adapter set on it, through setAdapter here or on getRefreshableView(). */
	@Override
	protected GridView createRefreshableView(Context context, AttributeSet attrs) {
		GridView gridView = new GridView(context, attrs) {
			@Override
			public void setAdapter(ListAdapter adapter) {
				// The old adapter (null on the first set) and the new one go to watch before the
				// grid switches to the new one, as in the list version.
				refreshEnder.watch(getAdapter(), adapter);
				super.setAdapter(adapter);
			}
		};
		gridView.setId(android.R.id.list);
		return gridView;
	}
	
	public void setupPullToRefresh(Context context , com.handmark.pulltorefresh.library.PullToRefreshBase.Mode mode , com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2<GridView> listener){
		this.setMode(mode);
		this.setOnRefreshListener(listener);
		
		// Puts the arrow on both the header and the footer, and the pull and release labels on the
		// footer only.
		this.getLoadingLayoutProxy(true, true).setLoadingDrawable(context.getResources().getDrawable(R.drawable.listview_arrow));
		this.getLoadingLayoutProxy(false, true).setPullLabel(context.getString(R.string.pull_up_to_load_more));
		this.getLoadingLayoutProxy(false, true).setReleaseLabel(context.getString(R.string.release_up_to_load_more));
		
	}
}
