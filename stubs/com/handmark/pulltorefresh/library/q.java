/* Stand-in for the pull-to-refresh library: OnRefreshListener2 under the shortened name q (callbacks get the g view). */
package com.handmark.pulltorefresh.library;

import android.view.View;

public interface q<V extends View> {
	void onPullDownToRefresh(g<V> refreshView);

	void onPullUpToRefresh(g<V> refreshView);
}
