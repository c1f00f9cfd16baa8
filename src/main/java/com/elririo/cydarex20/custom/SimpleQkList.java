/*
 * A QKListView variant that holds a RefreshHandler for itself and overrides setupPullToRefresh.
 * The inherited alias methods, such as init or setup, reach this override through virtual
 * dispatch.
 */
package com.elririo.cydarex20.custom;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ListView;

import com.elririo.cydarex20.R;

public class SimpleQkList extends QKListView {
	/**
	 * Built with a reference to this list while the instance's fields are initialized, after the
	 * superclass constructor.
	 */
	private Handler handler = new RefreshHandler(this);


	public SimpleQkList(Context context, com.handmark.pulltorefresh.library.PullToRefreshBase.Mode mode,
			com.handmark.pulltorefresh.library.PullToRefreshBase.AnimationStyle style) {
		super(context, mode, style);
	}

	public SimpleQkList(Context context, com.handmark.pulltorefresh.library.PullToRefreshBase.Mode mode) {
		super(context, mode);
	}

	public SimpleQkList(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SimpleQkList(Context context) {
		super(context);
	}
	
	public void setupPullToRefresh(Context context , com.handmark.pulltorefresh.library.PullToRefreshBase.Mode mode , com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2<ListView> listener){
		this.setMode(mode);
		this.setOnRefreshListener(listener);
		
		// Puts the arrow on both the header and the footer, and the pull and release labels on the
		// footer only.
		this.getLoadingLayoutProxy(true, true).setLoadingDrawable(context.getResources().getDrawable(R.drawable.listview_arrow));
		this.getLoadingLayoutProxy(false, true).setPullLabel(context.getString(R.string.pull_up_to_load_more));
		this.getLoadingLayoutProxy(false, true).setReleaseLabel(context.getString(R.string.release_up_to_load_more));
		
	}

}
