/* Stand-in for the pull-to-refresh library: PullToRefreshGridView, an e around a plain GridView (the layout's
 * attributes, such as android:numColumns, go to the GridView). */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class PullToRefreshGridView extends e<GridView> {

	public PullToRefreshGridView(Context context) {
		super(context);
	}

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToRefreshGridView(Context context, m mode) {
		super(context, mode);
	}

	public PullToRefreshGridView(Context context, m mode, l style) {
		super(context, mode, style);
	}

	@Override
	protected GridView a(Context context, AttributeSet attrs) {
		GridView gridView = new GridView(context, attrs);
		gridView.setId(android.R.id.list);
		return gridView;
	}

	/** getLoadingLayoutProxy */
	public final b_2 a(boolean includeStart, boolean includeEnd) {
		return getLoadingLayoutProxy(includeStart, includeEnd);
	}
}
