/* Stand-in for the pull-to-refresh library: OnRefreshListener2 under the shortened name r of a third build (same as q). */
package com.handmark.pulltorefresh.library;

import android.view.View;

public interface r<V extends View> extends q<V> {
}
