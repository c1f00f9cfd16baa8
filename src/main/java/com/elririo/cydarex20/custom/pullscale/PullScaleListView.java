package com.elririo.cydarex20.custom.pullscale;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The ListView inside the diy pull-to-refresh lists (FooterListView builds on it).
 */
public class PullScaleListView extends ListView {

	public PullScaleListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
