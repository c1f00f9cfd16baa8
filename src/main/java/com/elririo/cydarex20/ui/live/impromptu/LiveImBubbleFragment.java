/*
 * Holds the like button area and a FavorLayout that shows floating hearts; showFavorCount adds one
 * heart per unit of count, and PriaseCount is read by the end-tip fragment to word its delete
 * prompt.
 */
package com.elririo.cydarex20.ui.live.impromptu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elririo.cydarex20.BaseFragment;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.custom.FavorLayout;

import org.droidparts.annotation.inject.InjectParentActivity;
import org.droidparts.annotation.inject.InjectView;

public class LiveImBubbleFragment extends BaseFragment {
	
	@InjectParentActivity LiveImActivity activity;
	
	@InjectView(click = true, id = R.id.fm_like)
	private FrameLayout fm_startAnim;
	
	@InjectView(id = R.id.zan)
	private FavorLayout mFavorLayout;
	
	@InjectView(id=R.id.tv_praise_count) public
	TextView tvPraise_count;
	/**
	 * Public like total read by LiveImEndTipFragment; this class never changes it, so it stays 0
	 * unless set from outside.
	 */
	public long PriaseCount=0;
	
	
	@Override
	public View onPreCreateView(Bundle savedInstanceState,
			LayoutInflater inflater, ViewGroup container) {
		View view=inflater.inflate(R.layout.fragment_live_bubble, container, false);
		return view;
	}
	
	@Override
	protected void initView() {
	}
	 
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	
	@Override
	public void onPause() {
		super.onPause();
	}

	
	/**
	 * Calls addHeart once per unit of count; zero or a negative count adds no hearts.
	 */
	public void showFavorCount(long count) {
		for (int i = 0; i < count; i++) {
			mFavorLayout.addHeart();
		}
	}


	@Override
	public void onHandleClick(View view) {
	}
}
