package com.elririo.cydarex20.custom;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The ViewPager of a live's slides.
 */
public class PPTViewPager extends ViewPager {

	public PPTViewPager(Context context) {
		super(context);
	}

	public PPTViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
