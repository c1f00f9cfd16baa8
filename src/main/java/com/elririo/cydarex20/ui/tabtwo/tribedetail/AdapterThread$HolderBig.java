package com.elririo.cydarex20.ui.tabtwo.tribedetail;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elririo.cydarex20.R;
import com.elririo.cydarex20.custom.CircleImageView;

import org.droidparts.adapter.holder.ViewHolder;
import org.droidparts.annotation.inject.InjectView;

/**
 * Holder for item_tribe_thread; droidparts fills the annotated fields from the row view. The
 * placeholder, the announcement or pinned bar and the ordinary thread body all live in this one
 * layout, and getView decides which part is visible.
 */
class AdapterThread$HolderBig extends ViewHolder
{

	/**
	 * Shown only for the placeholder row when the list is empty.
	 */
	@InjectView(id=R.id.ll_tribe_detail_fill_blank)
	LinearLayout llFill;

	@InjectView(click=true, id=R.id.ll_tribe_detail_thread)
	LinearLayout llThread;

	@InjectView(id=R.id.ci_tribe_detail_creator)
	CircleImageView ciCreator;

	@InjectView(id=R.id.tv_tribe_detail_alias)
	TextView tvAlias;

	@InjectView(id=R.id.tv_tribe_detail_time)
	TextView tvTime;

	@InjectView(click=true, id=R.id.tv_tribe_manage)
	TextView tvManager;

	@InjectView(id=R.id.rl_tribe_detail_post_title)
	RelativeLayout rlTitle;

	@InjectView(id=R.id.tv_tribe_detail_thread_title)
	TextView tvTitle;

	@InjectView(id=R.id.tv_tribe_detail_thread_content)
	TextView tvContent;

	@InjectView(id=R.id.fl_tribe_detail_video_thread)
	FrameLayout flVideo;

	@InjectView(id=R.id.iv_tribe_detail_video_thread)
	ImageView ivVideo;

	@InjectView(id=R.id.ll_tribe_detail_pic_thread)
	LinearLayout llPicThread;

	@InjectView(id=R.id.iv_tribe_detail_thread_pic1)
	ImageView ivThread1;

	@InjectView(id=R.id.iv_tribe_detail_thread_pic2)
	ImageView ivThread2;

	@InjectView(id=R.id.iv_tribe_detail_thread_pic3)
	ImageView ivThread3;

	@InjectView(id=R.id.fl_tribe_detail_vote_thread)
	FrameLayout flVote;

	@InjectView(id=R.id.tv_tribe_detail_vote_name1)
	TextView tvVoteName1;

	@InjectView(id=R.id.tv_tribe_detail_vote_name2)
	TextView tvVoteName2;

	@InjectView(id=R.id.tv_tribe_detail_vote_num1)
	TextView tvVoteNum1;

	@InjectView(id=R.id.tv_tribe_detail_vote_num2)
	TextView tvVoteNum2;

	@InjectView(id=R.id.tv_tribe_detail_gift_number)
	TextView tvGiftNum;

	@InjectView(id=R.id.tv_tribe_detail_comment_number)
	TextView tvCommentNum;

	@InjectView(click=true, id=R.id.ll_top_thread)
	LinearLayout llTopThread;

	/**
	 * Divider under an announcement or pinned row. It is hidden when the next row is also one of
	 * those or when the row is last.
	 */
	@InjectView(id=R.id.ll_bottom_divider)
	LinearLayout llBottomDiv;

	@InjectView(id=R.id.tv_top_thread)
	TextView tvTopThread;

	@InjectView(id=R.id.tv_inform)
	TextView tvTopContent;

	@InjectView(id=R.id.tv_digest)
	TextView tvDigest;

	final AdapterThread adapter;

	public AdapterThread$HolderBig(AdapterThread adapter, View view)
	{
		super(view);
		this.adapter = adapter;
	}
}
