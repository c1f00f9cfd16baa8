/* Stand-in for the pull-to-refresh library: PullToRefreshBase under the shortened name g, with the shortened
 * members: setOnRefreshListener(q) and j() = onRefreshComplete. */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public abstract class g<T extends View> extends PullToRefreshBase<T> {

	public g(Context context) {
		super(context);
	}

	public g(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public g(Context context, m mode) {
		super(context, mode);
	}

	public g(Context context, m mode, l style) {
		super(context, mode, style);
	}

	public final void setOnRefreshListener(final q<T> listener) {
		setOnRefreshListener(new OnRefreshListener2<T>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<T> refreshView) {
				listener.onPullDownToRefresh(g.this);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<T> refreshView) {
				listener.onPullUpToRefresh(g.this);
			}
		});
	}

	public final void j() {
		onRefreshComplete();
	}
}
