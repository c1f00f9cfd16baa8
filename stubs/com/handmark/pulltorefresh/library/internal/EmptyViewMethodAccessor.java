/* Stand-in for the pull-to-refresh library: EmptyViewMethodAccessor (package internal), for a refreshable view
 * that hands its setEmptyView to the pull-to-refresh view; setEmptyViewInternal reaches the list's own. */
package com.handmark.pulltorefresh.library.internal;

import android.view.View;

public interface EmptyViewMethodAccessor {
	void setEmptyView(View emptyView);

	void setEmptyViewInternal(View emptyView);
}
