/*
 * Hosts the movie's rrb list in the detail activity. It inflates an empty container, puts a
 * MovieRrbRootView's page view in it, and asks LiveApi for page 1 on every resume. Replies reach
 * the root view as events, not as return values.
 */
package com.elririo.cydarex20.ui.theme.thememovie;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.elririo.cydarex20.BaseFragment;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.LiveApi;

import org.droidparts.annotation.inject.InjectParentActivity;
import org.droidparts.annotation.inject.InjectView;

/** 人人播 */
public class MovieRrbFragment extends BaseFragment {

	MovieRrbRootView rootView;
	@InjectParentActivity
	private MovieDetailActivity activity;
	@InjectView(id = R.id.rl_empty)
	private RelativeLayout rlEmpty;

	@Override
	public View onPreCreateView(Bundle savedInstanceState,
								LayoutInflater inflater,

								ViewGroup container) {

		return inflater.inflate(R.layout.empty_rl, null);
	}

	@Override
	protected void initView() {
		// The movie id comes from the parent activity, which holds 0 until its initView has read
		// the intent extra.
		rootView = new MovieRrbRootView(activity, activity.getMovieId());
		rlEmpty.addView(rootView.getPageView());
	}

	@Override
	public void onHandleClick(View v) {
	}

	@Override
	public void onResume() {
		super.onResume();
		// Every resume reloads page 1, so coming back to the screen refreshes the list.
		LiveApi.loadRrbList(
				activity.getMovieId(), 1);
	}

	/**
	 * Loads the given page for the same movie; the reply goes to the same event handler as the
	 * page-1 load.
	 */
	public void getRRBList(int page) {
		LiveApi.loadRrbList(
				activity.getMovieId(), page);
	}

}
