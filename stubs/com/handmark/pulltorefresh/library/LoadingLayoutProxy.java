/* Stand-in for the pull-to-refresh library: LoadingLayoutProxy, which hands each setting on to the loading layouts
 * added with addLayout(layout). */
package com.handmark.pulltorefresh.library;

import android.graphics.drawable.Drawable;

import com.handmark.pulltorefresh.library.internal.LoadingLayout;

import java.util.ArrayList;
import java.util.List;

public class LoadingLayoutProxy {
	private final List<LoadingLayout> layouts = new ArrayList<LoadingLayout>();

	public void addLayout(LoadingLayout layout) {
		if (layout != null) {
			layouts.add(layout);
		}
	}

	public void setLoadingDrawable(Drawable drawable) {
		for (LoadingLayout layout : layouts) {
			layout.setLoadingDrawable(drawable);
		}
	}

	public void setPullLabel(CharSequence label) {
		for (LoadingLayout layout : layouts) {
			layout.setPullLabel(label);
		}
	}

	public void setReleaseLabel(CharSequence label) {
		for (LoadingLayout layout : layouts) {
			layout.setReleaseLabel(label);
		}
	}

	public void setLastUpdatedLabel(CharSequence label) {
		for (LoadingLayout layout : layouts) {
			layout.setLastUpdatedLabel(label);
		}
	}
}
