/*
 * Holds the injected views of one live row and reacts to its clicks. GroupLiveAdapter creates one
 * holder per inflated row and rewrites position on every bind. onClick uses that position to look
 * up the row's current item in adapter.liveList. The profile image, follow button and whole row
 * are the click targets handled here.
 */
package com.elririo.cydarex20.ui.group;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elririo.cydarex20.R;
import com.elririo.cydarex20.custom.CircleImageView;
import com.elririo.cydarex20.util.AppNavigator;

import org.droidparts.adapter.holder.ViewHolder;
import org.droidparts.annotation.inject.InjectView;

class GroupLiveHolder extends ViewHolder implements View.OnClickListener {

	@InjectView(id = R.id.ll_group_live, click = true)
	LinearLayout llLive;
	@InjectView(id = R.id.civ_group_profile, click = true)
	CircleImageView ciProfile;
	@InjectView(id = R.id.iv_group_capture)
	ImageView ivCapture;
	@InjectView(id = R.id.iv_group_poster_bg)
	ImageView ivPoster;
	@InjectView(id = R.id.iv_group_big_loc)
	ImageView ivLoc;
	@InjectView(id = R.id.tv_group_prise_count)
	TextView tvWatchCount;
	@InjectView(id = R.id.tv_group_watch_count)
	TextView tvPraiseCount;
	@InjectView(id = R.id.rl_group_data)
	RelativeLayout rlData;
	@InjectView(id = R.id.tv_group_contact_titel)
	TextView tvTitle;
	@InjectView(id = R.id.tv_group_alias)
	TextView tvAlias;
	@InjectView(id = R.id.tv_group_topic)
	TextView tvTopic;
	@InjectView(id = R.id.tv_group_data)
	TextView tvData;
	@InjectView(id = R.id.tv_group_watch, click = true)
	TextView tvWatch;
	@InjectView(id = R.id.tv_group_location)
	TextView tvLocation;
	/**
	 * Gives click handling access to the adapter's list, context and request methods.
	 */
	final GroupLiveAdapter adapter;
	/**
	 * Written by GroupLiveAdapter.getView on each bind; it is the only link from this holder to
	 * its current item.
	 */
	int position;

	public GroupLiveHolder(final GroupLiveAdapter adapter, View convertView) {
		super(convertView);
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		if (view == ciProfile) {
			// The user page opens only when the item has a counter, and it uses the creator's id.
			if (adapter.liveList.get(position).getCounter() != null) {
				AppNavigator.openOtherUserInfo(adapter.liveList.get(position)
						.getCreator().getId(), adapter.context);
			}
		} else if (view == tvWatch) {// 关注
			// Sends the request through the adapter with state 0, then marks the creator as
			// followed at once without waiting for the reply. Because the model now holds follow =
			// 1, a later getView also draws the gray "已关注" button.
			adapter.setFollowState(
					adapter.liveList.get(position).getCreator().getId(), 0);
			adapter.liveList.get(position).getCreator().setFollow(1);
			tvWatch.setText("已关注");
			tvWatch.setClickable(false);
			tvWatch.setTextColor(Color.GRAY);
			tvWatch.setBackgroundResource(R.drawable.a_btn_gray);
		}else if (view == llLive) {// 仓促直播
			// A tap anywhere on the row opens the player for this item.
			adapter.goImpromptuPlayer(adapter.liveList.get(position));
		}
	}
}
