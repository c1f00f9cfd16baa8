/* Stand-in for the pull-to-refresh library: PullToRefreshAdapterViewBase (shortened name e), a g around an AbsListView,
 * with the list calls handed on to it. */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;

public abstract class e<T extends AbsListView> extends g<T> {

	public e(Context context) {
		super(context);
	}

	public e(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public e(Context context, m mode) {
		super(context, mode);
	}

	public e(Context context, m mode, l style) {
		super(context, mode, style);
	}

	@Override
	public s getPullToRefreshScrollDirection() {
		return s.VERTICAL;
	}

	public void setAdapter(ListAdapter adapter) {
		((AdapterView<ListAdapter>) a).setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		a.setOnItemClickListener(listener);
	}

	public void setOnScrollListener(AbsListView.OnScrollListener listener) {
		a.setOnScrollListener(listener);
	}

	public void setEmptyView(View emptyView) {
		if (a instanceof com.handmark.pulltorefresh.library.a.a_2) {
			((com.handmark.pulltorefresh.library.a.a_2) a).setEmptyViewInternal(emptyView);
		} else {
			a.setEmptyView(emptyView);
		}
	}

	@Override
	protected boolean isReadyForPullStart() {
		if (a.getCount() == 0 || a.getChildCount() == 0) {
			return true;
		}
		return a.getFirstVisiblePosition() == 0 && a.getChildAt(0).getTop() >= a.getPaddingTop();
	}

	@Override
	protected boolean isReadyForPullEnd() {
		if (a.getCount() == 0 || a.getChildCount() == 0) {
			return true;
		}
		return a.getLastVisiblePosition() >= a.getCount() - 1
				&& a.getChildAt(a.getChildCount() - 1).getBottom() <= a.getHeight() - a.getPaddingBottom();
	}
}
