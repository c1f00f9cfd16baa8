package com.elririo.cydarex20.ui.mine.TimeLine.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of the movie timeline (activity_time_line): one page per axis entry, paged as a ViewPager.
 */
public class JellyViewPager extends ViewPager {

	public JellyViewPager(Context context) {
		super(context);
	}

	public JellyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
