/* Stand-in for the pull-to-refresh library: OnRefreshListener2 under the shortened name p of another build (same as q). */
package com.handmark.pulltorefresh.library;

import android.view.View;

public interface p<V extends View> extends q<V> {
}
