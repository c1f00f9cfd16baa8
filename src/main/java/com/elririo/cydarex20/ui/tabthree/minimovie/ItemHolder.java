/*
 * A view holder for one row of the mini-movie list. MiniMovieAdapter.getView writes position,
 * movie and movieId on every bind, and handleClick acts on those values. The capture image opens
 * ActivityPlayerActivity with the movie id and a "from" extra. The follow button asks the adapter
 * to follow the uploader and marks the row followed. The avatar opens that user's profile.
 */
package com.elririo.cydarex20.ui.tabthree.minimovie;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elririo.cydarex20.BaseViewHolder;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.movie.SimpleMicroMovie;
import com.elririo.cydarex20.ui.theme.themeactivity.ActivityPlayerActivity;
import com.elririo.cydarex20.util.AppNavigator;

import org.droidparts.annotation.inject.InjectView;

class ItemHolder extends BaseViewHolder {

	@InjectView(id = R.id.tv_alias)
	TextView tvAlias;
	@InjectView(id = R.id.tv_name)
	TextView tvName;
	@InjectView(id = R.id.tv_access_count)
	TextView tvAccess_count;
	@InjectView(id = R.id.tv_time)
	TextView tvTime;
	@InjectView(id = R.id.iv_capture, click = true)
	ImageView ivCapture;
	@InjectView(id = R.id.civ_profile, click = true)
	ImageView ci_profile;
	@InjectView(id = R.id.tv_watch, click = true)
	TextView tvWatch;
	final MiniMovieAdapter adapter;

	/**
	 * These are rewritten on each bind because the holder's view is recycled for other rows, so a
	 * click always refers to the movie currently shown.
	 */
	int position;
	long movieId;
	SimpleMicroMovie movie;

	public ItemHolder(MiniMovieAdapter adapter, View rootView) {
		super(rootView, adapter.getContext());
		this.adapter = adapter;
	}

	@Override
	protected void handleClick(View v) {
		if (v == ivCapture) {
			Intent intent = new Intent(adapter.getContext(),
					ActivityPlayerActivity.class);
			intent.putExtra("RelativeId", movieId);
			intent.putExtra("from", "weidianying");
			adapter.getContext().startActivity(intent);
		} else if (v == tvWatch) {
			adapter.requestFollow(movie.getUserId(), 0, position);
			// The item is flagged before the server replies, and the reply handler never clears
			// the flag. Later binds therefore keep the grey, unclickable style whatever the
			// outcome.
			adapter.data.get(position).setFollowed(true);
			// This repeats the followed styling from getView so the row changes at once, without
			// rebinding the list.
			tvWatch.setText("");
			tvWatch.setClickable(false);
			tvWatch.setTextColor(Color.GRAY);
			tvWatch.setBackgroundResource(R.drawable.a_btn_gray);
		} else if (v == ci_profile) {
			AppNavigator.openOtherUserInfo(movie.getUserId(),
					adapter.getContext());
		}
	}

}
