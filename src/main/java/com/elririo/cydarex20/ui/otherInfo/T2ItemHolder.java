/*
 * Binds the views of one row of item_otherinfo_t2_list and turns clicks in it into navigation. It
 * reads the user and context from its owning adapter at click time, so header clicks use the
 * latest user passed to refreashData. The header cells open the user's topics, groups, following
 * or fans screens by user id. The avatar opens an image pager, and the capture image opens a
 * player chosen by the live type.
 */
package com.elririo.cydarex20.ui.otherInfo;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elririo.cydarex20.BaseHolder;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.activity.LiveDetail;
import com.elririo.cydarex20.custom.CircleImageView;
import com.elririo.cydarex20.custom.photoview.ImagePagerActivity;
import com.elririo.cydarex20.util.AppNavigator;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.inject.InjectView;

class T2ItemHolder extends BaseHolder implements View.OnClickListener {
	/**
	 * Holds the adapter so a click reaches its current user and context, not values captured when
	 * the row was bound.
	 */
	final OtherUserInfoT2Adapter adapter;
	public T2ItemHolder(OtherUserInfoT2Adapter a, View v) {
		super(v, a.context);
		this.adapter = a;
	}

	@InjectView(click = true, id = R.id.iv_myinfo_edit)
	ImageView ivMyinfo_edit;
	@InjectView(click = true, id = R.id.iv_profile)
	CircleImageView ivProfile;
	@InjectView(id = R.id.iv_sex)
	ImageView ivSex;

	@InjectView(click = true, id = R.id.ll_my_topic)
	LinearLayout llMy_topic;
	@InjectView(click = true, id = R.id.ll_my_attention)
	LinearLayout llMy_attention;
	@InjectView(click = true, id = R.id.ll_my_fans)
	LinearLayout llMy_fans;
	@InjectView(click = true, id = R.id.ll_mygroup)
	LinearLayout llMygroup;
	@InjectView(click = true, id = R.id.ll_mylive)
	LinearLayout llMylive;

	@InjectView(id = R.id.tv_city)
	TextView tvCity;
	@InjectView(id = R.id.tv_dis)
	TextView tvDis;

	@InjectView(id = R.id.ll_tag1)
	LinearLayout llTag1;
	@InjectView(id = R.id.ll_tag2)
	LinearLayout llTag2;
	@InjectView(id = R.id.ll_tag3)
	LinearLayout llTag3;
	@InjectView(id = R.id.ll_tag4)
	LinearLayout llTag4;
	@InjectView(id = R.id.ll_tag5)
	LinearLayout llTag5;
	@InjectView(id = R.id.tv_user_sign1)
	TextView tvUser_sign1;
	@InjectView(id = R.id.tv_user_sign2)
	TextView tvUser_sign2;
	@InjectView(id = R.id.tv_user_sign3)
	TextView tvUser_sign3;
	@InjectView(id = R.id.tv_user_sign4)
	TextView tvUser_sign4;
	@InjectView(id = R.id.tv_user_sign5)
	TextView tvUser_sign5;

	@InjectView(id = R.id.tv_my_attention_num)
	TextView tvMy_attention_num;
	@InjectView(id = R.id.tv_my_fans_num)
	TextView tvMy_fans_num;

	@InjectView(id = R.id.iv_level)
	ImageView ivLevel;

	@InjectView(id = R.id.tv_mylive)
	TextView tvMylive;
	@InjectView(id = R.id.tv_mygroup)
	TextView tvMygroup;
	@InjectView(id = R.id.tv_my_topic)
	TextView tvMy_topic;

	@InjectView(id = R.id.iv_bg)
	ImageView ivBg;

	@InjectView(id = R.id.ll_tab)
	LinearLayout llTab;
	@InjectView(id = R.id.ll_head)
	LinearLayout llHead;
	@InjectView(id = R.id.ll_has_watched)
	LinearLayout llHas_watched;
	
	@InjectView(id = R.id.ll_live)
	LinearLayout llLive;
	@InjectView(id = R.id.iv_capture, click = true)
	ImageView ivCapture;
	@InjectView(id = R.id.tv_live_name)
	TextView tvLive_name;
	@InjectView(id = R.id.tv_like)
	TextView tvLike;
	@InjectView(id = R.id.tv_user_watched)
	TextView tvUserWatched;
	@InjectView(id = R.id.tv_loc)
	TextView tvLoc;

	/**
	 * Set by getView only for ordinary live rows, so a capture click uses the live last bound to
	 * this holder.
	 */
	LiveDetail liveDetail;


	@Override
	protected void onHandleClick(View p_v) {
		if (p_v == llMy_topic) {//话题
			// Each header action does nothing until a user has been set on the adapter.
			if (adapter.user != null) {
				AppNavigator.openOtherUserTopics(adapter.user.getId(), adapter.context);
			}
		} else if (p_v == llMygroup) {//群组
			if (adapter.user != null) {
				AppNavigator.openOtherUserGroups(adapter.user.getId(), adapter.context);
			}
		} else if (p_v == llMy_attention) {//关注
			if (adapter.user != null) {
				AppNavigator.openOtherUserAttention(adapter.user.getId(), adapter.context);
			}
		} else if (p_v == llMy_fans) {//粉丝
			if (adapter.user != null) {
				AppNavigator.openOtherUserFans(adapter.user.getId(), adapter.context);
			}
		} else if (p_v == ivProfile) {
			if (adapter.user != null) {
				// Photos take priority: a non-empty photo list is sent in full, otherwise the logo
				// alone. If both are missing, the pager still opens with an empty list.
				List<String> urlList = new ArrayList<String>();
				if (adapter.user.getPhotoList() != null && !adapter.user.getPhotoList().isEmpty()) {
					urlList.clear();
					urlList.addAll(adapter.user.getPhotoList());
				} else {
					if (adapter.user.getLogo() != null) {
						urlList.clear();
						urlList.add(adapter.user.getLogo());
					}
				}
				Intent intent = new Intent(adapter.context, ImagePagerActivity.class);
				// The pager always starts at the first image.
				intent.putExtra("image_index", 0);
				// The cast holds because urlList is created as an ArrayList just above.
				intent.putStringArrayListExtra("image_urls", (ArrayList<String>) urlList);
				adapter.context.startActivity(intent);
			}
		} else if (p_v == ivCapture) {
			// Only the live types share and activity open a player; any other value, including
			// null, is ignored.
			if ("share".equals(liveDetail.getLiveType())) {
				AppNavigator.openImpromptuPlayer(liveDetail.getId(), adapter.context);
			} else if ("activity".equals(liveDetail.getLiveType())) {
				AppNavigator.openActivityPlayer(liveDetail.getId(), adapter.context);
			}
		}
	}
}
