/*
 * Supplies one zoomable image view per slide URL held by the PPTFragment, loading each through the
 * fragment's ImageLoader.
 */
package com.elririo.cydarex20.ui.activity.play;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.elririo.cydarex20.custom.zoom.ZoomImageView;

class PPTViewPagerAdapter extends PagerAdapter {
	final PPTFragment fragment;
	
	PPTViewPagerAdapter(PPTFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public int getCount() {
		// The count comes from the fragment's list at call time.
		return fragment.pptsImageGroup.size();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object view) {
		container.removeView((View) view);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ZoomImageView iv = new ZoomImageView(container.getContext());
		// -1 is MATCH_PARENT for width and height, so each page fills the pager.
		container.addView(iv, -1, -1);
		fragment.imageLoader.displayImage(fragment.pptsImageGroup.get(position), iv);
		return iv;
	}

	@Override
	public boolean isViewFromObject(View v, Object obj) {
		// instantiateItem returns the view itself as the page key, so an identity check suffices.
		return v == obj;
	}
}
