/*
 * Supplies one photo fragment per URL to the chat image pager, taking the URL list the activity
 * assigns to its public field.
 */
package com.elririo.cydarex20.custom.photoview;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;

class ImagePagerAdapter extends FragmentPagerAdapter 
{
	public ArrayList<String> urls = new ArrayList<String>();
	final ImImagePagerActivity activity;
	public ImagePagerAdapter(ImImagePagerActivity activity, FragmentManager fm) 
	{
		super(fm);
		this.activity = activity;
	}

	@Override
	public int getCount()
	{
		// A null list counts as zero pages instead of throwing.
		return urls == null ? 0 : urls.size();
	}

	@Override
	public Fragment getItem(int position) {
		
		String url = urls.get(position);
		// Each page gets a fresh fragment for its URL from PhotoFragmentFactory.
		return PhotoFragmentFactory.newInstance(url);
	}
}
