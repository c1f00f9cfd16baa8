/*
 * Holds one row of the topic list: the adapter fills the injected views and sets topicId on each
 * bind, and a tap on the row container opens the detail screen for that topic.
 */
package com.elririo.cydarex20.ui.tabfive.mytopic;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elririo.cydarex20.R;
import com.elririo.cydarex20.BaseHolder;
import com.elririo.cydarex20.custom.RoundRectImageView;
import com.elririo.cydarex20.util.ActivityLauncher;

import org.droidparts.annotation.inject.InjectView;

class ItemHolder extends BaseHolder {

	final MineTopicAdapter adapter;
	@InjectView(id = R.id.ll_live_show, click = true)
	LinearLayout llLive_show;
	@InjectView(id = R.id.tv_user_name)
	TextView tvUser_name;
	@InjectView(id = R.id.iv_live_capture)
	RoundRectImageView ivLive_capture;
	@InjectView(id = R.id.tv_live_name)
	TextView tvLive_name;
	@InjectView(id = R.id.tv_posttime)
	TextView tvPosttime;
	@InjectView(id = R.id.tv_access_count)
	TextView tvAccess_count;

	/**
	 * Set by the adapter on every bind, so a recycled row always opens the topic it currently
	 * shows.
	 */
	long topicId;

	public ItemHolder(MineTopicAdapter adapter, View convertView) {
		super(convertView, adapter.context);
		this.adapter = adapter;
	}

	@Override
	protected void onHandleClick(View v) {

		if (v == llLive_show) {
			ActivityLauncher.startTopicDetail(topicId, adapter.context);
		}

	}
}
