package com.elririo.cydarex20.custom.photoview;

import android.support.v4.view.ViewPager;

import com.elririo.cydarex20.R;

/**
 * Keeps ImagePagerActivity's indicator ("page of count", 1-based) on the page shown.
 */
class UrlPageChangeListener implements ViewPager.OnPageChangeListener {

	private final ImagePagerActivity activity;

	UrlPageChangeListener(ImagePagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		activity.indicator.setText(activity.getString(R.string.viewpager_indicator, position + 1,
				activity.pager.getAdapter().getCount()));
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
