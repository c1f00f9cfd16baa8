package com.elririo.cydarex20.ui.activity.play;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.elririo.cydarex20.BaseFragment;

/**
 * 贝壳页面(fragment): a tab of VideoPlayActivity, which only shows or hides it.
 */
public class CowryFragment extends BaseFragment {

	@Override
	public View onCreateView(Bundle savedInstanceState, LayoutInflater inflater, ViewGroup container) {
		return new FrameLayout(inflater.getContext());
	}

	@Override
	protected void onHandleClick(View v) {
	}
}
