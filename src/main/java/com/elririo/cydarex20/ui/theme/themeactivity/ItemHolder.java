/*
 * Holds the views of one list row so they can be filled without new lookups. Each annotated field
 * is bound to the view with the matching resource id inside the row view given to the constructor.
 * The row mixes several sections, such as group, movie, topic, vote, star and comment parts, each
 * reached through its own container and text or image fields. senderUid is the one field that
 * holds row data instead of a view.
 */
package com.elririo.cydarex20.ui.theme.themeactivity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elririo.cydarex20.R;
import com.elririo.cydarex20.custom.CircleImageView;

import org.droidparts.annotation.inject.InjectView;
import org.droidparts.adapter.holder.ViewHolder;

/**
 * 活动播放页评论列表的viewholder
 */
class ItemHolder extends ViewHolder {
	/**
	 * The field type must match the view class used for this id in the row layout, because the
	 * injected view is assigned straight to the field.
	 */
	@InjectView(id = R.id.bn_add_group)
	TextView bnAdd_group;

	@InjectView(id = R.id.civ_profile)
	CircleImageView civProfile;

	@InjectView(id = R.id.civ_profile_vote)
	CircleImageView civProfile_vote;

	@InjectView(id = R.id.iv_capture)
	ImageView ivCapture;

	@InjectView(id = R.id.iv_creator_profile)
	ImageView ivCreator_profile;

	@InjectView(id = R.id.iv_group)
	ImageView ivGroup;

	@InjectView(id = R.id.iv_movie_capture)
	ImageView ivMovie_capture;

	@InjectView(id = R.id.iv_start)
	ImageView ivStart;

	@InjectView(id = R.id.ll_boke)
	LinearLayout llBoke;

	@InjectView(id = R.id.ll_boke_entity)
	LinearLayout llBoke_entity;

	@InjectView(id = R.id.ll_chat_zone)
	LinearLayout llChatZone;

	@InjectView(id = R.id.ll_comment)
	LinearLayout llComment;

	@InjectView(id = R.id.ll_commet_content)
	LinearLayout llCommet_content;

	@InjectView(id = R.id.ll_group)
	LinearLayout llGroup;

	@InjectView(id = R.id.ll_head_tab)
	LinearLayout llHead_tab;

	@InjectView(id = R.id.ll_item0)
	LinearLayout llItem0;

	@InjectView(id = R.id.ll_item_end)
	LinearLayout llItemEnd;

	@InjectView(id = R.id.ll_main)
	LinearLayout llMain;

	@InjectView(id = R.id.ll_movie)
	LinearLayout llMovie;

	@InjectView(id = R.id.ll_part_topic)
	LinearLayout llPart_topic;

	@InjectView(id = R.id.ll_part_vote)
	LinearLayout llPart_vote;

	@InjectView(id = R.id.ll_star)
	LinearLayout llStar;

	@InjectView(id = R.id.ll_start_mem)
	LinearLayout llStart_mem;

	@InjectView(id = R.id.ll_topic_content)
	LinearLayout llTopic_content;

	@InjectView(id = R.id.ll_vote_content)
	LinearLayout llVote_content;

	@InjectView(id = R.id.tv_activity_name)
	TextView tvActivityName;

	@InjectView(id = R.id.tv_attention)
	TextView tvAttention;

	@InjectView(id = R.id.tv_comment)
	TextView tvComment;

	@InjectView(id = R.id.tv_comment_name)
	TextView tvComment_name;

	@InjectView(id = R.id.tv_comment_time)
	TextView tvComment_time;

	@InjectView(id = R.id.tv_creator)
	TextView tvCreator;

	@InjectView(id = R.id.tv_desp)
	TextView tvDesp;

	@InjectView(id = R.id.tv_group_desp)
	TextView tvGroup_desp;

	@InjectView(id = R.id.tv_group_member)
	TextView tvGroup_member;

	@InjectView(id = R.id.tv_group_name)
	TextView tvGroup_name;

	@InjectView(id = R.id.tv_head)
	TextView tvHead;

	@InjectView(id = R.id.tv_movie_name)
	TextView tvMovie_name;

	@InjectView(id = R.id.tv_name)
	TextView tvName;

	@InjectView(id = R.id.tv_play_num)
	TextView tvPlayNum;

	@InjectView(id = R.id.tv_time)
	TextView tvTime;

	@InjectView(id = R.id.tv_topic)
	TextView tvTopic;

	@InjectView(id = R.id.tv_vote_time)
	TextView tvVote_time;

	@InjectView(id = R.id.tv_activity_count)
	TextView tv_activity_count;

	/**
	 * Not injected, so it starts at 0 from Java's default field value. The constructor never
	 * resets it, so a holder that is reused keeps its last value until it is assigned again.
	 */
	long senderUid;

	/**
	 * The droidparts ViewHolder constructor fills the annotated fields from this view, so they can
	 * only be used after super returns.
	 */
	public ItemHolder(View view) {
		super(view);
	}
}
