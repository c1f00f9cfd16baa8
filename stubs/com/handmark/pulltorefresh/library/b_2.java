/* Stand-in for the pull-to-refresh library: LoadingLayoutProxy (shortened name b_2), which hands each setting on to
 * the loading layouts added with a(layout). */
package com.handmark.pulltorefresh.library;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public class b_2 {
	private final List<com.handmark.pulltorefresh.library.a.g> layouts = new ArrayList<com.handmark.pulltorefresh.library.a.g>();

	public void a(com.handmark.pulltorefresh.library.a.g layout) {
		if (layout != null) {
			layouts.add(layout);
		}
	}

	public void setLoadingDrawable(Drawable drawable) {
		for (com.handmark.pulltorefresh.library.a.g layout : layouts) {
			layout.setLoadingDrawable(drawable);
		}
	}

	public void setPullLabel(CharSequence label) {
		for (com.handmark.pulltorefresh.library.a.g layout : layouts) {
			layout.setPullLabel(label);
		}
	}

	public void setReleaseLabel(CharSequence label) {
		for (com.handmark.pulltorefresh.library.a.g layout : layouts) {
			layout.setReleaseLabel(label);
		}
	}

	public void setLastUpdatedLabel(CharSequence label) {
		for (com.handmark.pulltorefresh.library.a.g layout : layouts) {
			layout.setLastUpdatedLabel(label);
		}
	}
}
