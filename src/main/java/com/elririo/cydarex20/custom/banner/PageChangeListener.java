/*
 * Page listener for SlideShowView's ViewPager. It keeps currentPosition and the dot backgrounds in
 * step with the selected page. When a scroll comes to rest at either end without settling, it
 * sends the pager to the opposite end.
 */
package com.elririo.cydarex20.custom.banner;

import android.support.v4.view.ViewPager;

import com.elririo.cydarex20.R;

class PageChangeListener implements ViewPager.OnPageChangeListener {

	final SlideShowView slideShow;
	boolean userDragging;

	PageChangeListener(SlideShowView slideShow){
		this.slideShow = slideShow;
		userDragging = false;
	}

	// 当滑动状态改变时调用  
	@Override  
	public void onPageScrollStateChanged(int state) { 

		// States are ViewPager's: 1 dragging, 2 settling, 0 idle. Dragging clears userDragging and
		// settling sets it. Idle after settling therefore skips the jumps. Idle right after a drag
		// with no settling phase, on the first or last page, jumps to the other end.
		switch (state) {
		case 2:// viewPager在滚动  
			userDragging = true;  
			break;  
		case 0:// viewPager滚动结束  

			if(slideShow.viewPager.getCurrentItem() == slideShow.viewPager.getAdapter().getCount()-1 && !userDragging){
				slideShow.viewPager.setCurrentItem(0); 
			}else if(slideShow.viewPager.getCurrentItem() == 0 && !userDragging){
				slideShow.viewPager.setCurrentItem(slideShow.viewPager.getAdapter().getCount()-1);
			} 
			break;  
		case 1:  
			userDragging = false;  
			break;  
		}  
	}  

	/** 
	 * position :当前页面，及你点击滑动的页面 
	 * positionOffset:当前页面偏移的百分比 
	 * positionOffsetPixels:当前页面偏移的像素位置 
	 */  
	@Override  
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {  

	}  

	/**  
	 * 当新的页面被选中时调用  
	 * @param position  
	 */  
	@Override  
	public void onPageSelected(int position) {  

		// SlideShowHandler later reapplies this stored position to the pager.
		slideShow.currentPosition = position;
		for (int i = 0; i < slideShow.dots.size(); i++) {
			if (i == position) {
				slideShow.dots.get(position).setBackgroundResource(R.drawable.banner_point_select);
			} else {
				slideShow.dots.get(i).setBackgroundResource(R.drawable.banner_point_normal); // 非选择的背景
			}

		}
	}
}
