/*
 * Supplies the pager with exactly two pages that already exist on the activity: position 0 gets
 * the yingyouquan page view and any other position the hot-topic view. The page view itself is
 * returned as the page key. That is why isViewFromObject compares by identity and destroyItem
 * casts the key back to a View to remove it.
 */
package com.elririo.cydarex20.ui.tabthree.midianying;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

class ViewPagerAdapter extends PagerAdapter {

	final MidianyingActivity activity;

	ViewPagerAdapter(MidianyingActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return 2;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	/**
	 * The same view objects are added back each time a position is recreated; they are never
	 * rebuilt here.
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		if (position == 0) {
			container.addView(activity.yingyouquanPage.getPageView());
			return activity.yingyouquanPage.getPageView();
		} else {
			container.addView(activity.topicHotPage.getPageView());
			return activity.topicHotPage.getPageView();
		}
	}

}
