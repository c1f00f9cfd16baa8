package com.elririo.cydarex20.custom;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The ViewPager that holds the list pages of a screen. addOnPageChangeListener is the name some
 * screens use for setOnPageChangeListener.
 */
public class ListViewViewPager extends ViewPager {

	public ListViewViewPager(Context context) {
		super(context);
	}

	public ListViewViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addOnPageChangeListener(OnPageChangeListener listener) {
		setOnPageChangeListener(listener);
	}
}
