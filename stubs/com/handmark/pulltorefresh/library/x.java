/* Stand-in for the pull-to-refresh library: PullToRefreshListView (shortened name x), an e around a plain ListView. */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class x extends e<ListView> {

	public x(Context context) {
		super(context);
	}

	public x(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public x(Context context, m mode) {
		super(context, mode);
	}

	public x(Context context, m mode, l style) {
		super(context, mode, style);
	}

	@Override
	protected ListView a(Context context, AttributeSet attrs) {
		ListView listView = new ListView(context, attrs);
		listView.setId(android.R.id.list);
		return listView;
	}

	/** getLoadingLayoutProxy */
	public final b_2 a(boolean includeStart, boolean includeEnd) {
		return getLoadingLayoutProxy(includeStart, includeEnd);
	}
}
