/*
 * Updates the chat pager's indicator text on every page selection, reading the activity's pager
 * and indicator fields; scroll callbacks do nothing.
 */
package com.elririo.cydarex20.custom.photoview;

import android.support.v4.view.ViewPager;

import com.elririo.cydarex20.R;

class IndicatorPageListener implements ViewPager.OnPageChangeListener 
{
final ImImagePagerActivity activity;
	IndicatorPageListener(ImImagePagerActivity activity) 
	{
		this.activity = activity;
	}
	@Override
	public void onPageSelected(int position)
	{
		// Positions start at 0 but the text starts at 1, so position 2 of 5 shows as 3 of 5.
		CharSequence text = activity.getString(R.string.viewpager_indicator,position + 1, activity.pager.getAdapter().getCount());
		activity.indicator.setText(text);
		
	}
	
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) 
	{
		
		
	}
	@Override
	public void onPageScrollStateChanged(int state) {
		
		
	}
}
