package com.elririo.cydarex20.custom.photoview;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/**
 * The pages of ImagePagerActivity: one zoomable image per url.
 */
class UrlPagerAdapter extends FragmentStatePagerAdapter {

	private final ArrayList<String> urls;

	UrlPagerAdapter(ImagePagerActivity activity, FragmentManager fm, ArrayList<String> urls) {
		super(fm);
		this.urls = urls;
	}

	@Override
	public int getCount() {
		return urls == null ? 0 : urls.size();
	}

	@Override
	public Fragment getItem(int position) {
		return PhotoFragmentFactory.newInstance(urls.get(position));
	}
}
