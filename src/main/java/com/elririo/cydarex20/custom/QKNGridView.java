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
	public QKNGridView(Context context , com.handmark.pulltorefresh.library.m mode , com.handmark.pulltorefresh.library.l style){
		super(context, mode, style);
	}
	
	public QKNGridView(Context context , com.handmark.pulltorefresh.library.m mode){
		super(context, mode);
	}
	
	public QKNGridView(Context context , AttributeSet attrs){
		super(context, attrs);
	}

	private final RefreshEnder refreshEnder = new RefreshEnder(this);

	@Override
	protected void a(boolean doScroll) {
		super.a(doScroll);
		refreshEnder.started();
	}

	/** The grid watches each adapter set on it, through setAdapter here or on getRefreshableView(). */
	@Override
	protected GridView a(Context context, AttributeSet attrs) {
		GridView gridView = new GridView(context, attrs) {
			@Override
			public void setAdapter(ListAdapter adapter) {
				refreshEnder.watch(getAdapter(), adapter);
				super.setAdapter(adapter);
			}
		};
		gridView.setId(android.R.id.list);
		return gridView;
	}
	
	public void setupPullToRefresh(Context context , com.handmark.pulltorefresh.library.m mode , com.handmark.pulltorefresh.library.q<GridView> listener){
		this.setMode(mode);
		this.setOnRefreshListener(listener);
		
		this.a(true, true).setLoadingDrawable(context.getResources().getDrawable(R.drawable.listview_arrow));
		this.a(false, true).setPullLabel(context.getString(R.string.pull_up_to_load_more));
		this.a(false, true).setReleaseLabel(context.getString(R.string.release_up_to_load_more));
		
	}

	// The form with PullToRefreshBase's own Mode and listener (RegStep4ChoiceSignActivity).
	public void setupPullToRefresh(Context context, com.handmark.pulltorefresh.library.PullToRefreshBase.Mode mode, final com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2<GridView> listener) {
		setupPullToRefresh(context, com.handmark.pulltorefresh.library.m.valueOf(mode.name()), new com.handmark.pulltorefresh.library.q<GridView>() {
			@Override
			public void onPullDownToRefresh(com.handmark.pulltorefresh.library.g<GridView> refreshView) {
				listener.onPullDownToRefresh(refreshView);
			}

			@Override
			public void onPullUpToRefresh(com.handmark.pulltorefresh.library.g<GridView> refreshView) {
				listener.onPullUpToRefresh(refreshView);
			}
		});
	}
}
