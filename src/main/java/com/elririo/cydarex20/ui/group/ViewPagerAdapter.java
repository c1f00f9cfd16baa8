/*
 * Provides MyGroupActivity's two prebuilt list views as pager pages: position 0 is the type-1 view
 * and any other position is the type-2 view. The views are only attached to and detached from the
 * container here, so the activity must create them before setting this adapter.
 */
package com.elririo.cydarex20.ui.group;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

class ViewPagerAdapter extends PagerAdapter {

	final MyGroupActivity activity;
	
	ViewPagerAdapter(MyGroupActivity activity){
		
		this.activity = activity;
	}
	@Override
	public int getCount() {
		
		return 2;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		
		container.removeView((View)object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		
		// The page key is the view itself, because instantiateItem returns the view it added.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		
		View view;
		if(position == 0){
			container.addView(activity.enjoyRootView);
			view = activity.enjoyRootView;
			
		}else{
			container.addView(activity.createdRootView);
			view = activity.createdRootView;
		}
		
		return view;
	}

}
