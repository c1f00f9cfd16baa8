/*
 * Callback told which view has finished scrolling.
 */
package com.elririo.cydarex20.custom.scroll;

import android.view.View;

public interface ScrollListener {
	public void onScrollFinished(View stepScrollView);
}
