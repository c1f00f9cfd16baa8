/* Stand-in for the pull-to-refresh library: EmptyViewMethodAccessor (shortened name a.a_2), for a refreshable view
 * that hands its setEmptyView to the pull-to-refresh view; setEmptyViewInternal reaches the list's own. */
package com.handmark.pulltorefresh.library.a;

import android.view.View;

public interface a_2 {
	void setEmptyView(View emptyView);

	void setEmptyViewInternal(View emptyView);
}
