/*
 * Backs the reply list of a thread detail screen. refreshData swaps in a new list of posts, and
 * getView binds each post to a recycled row through ItemHolder. An empty list still shows one
 * placeholder row. Each row shows author, time, floor number and text with expression images. A
 * delete icon appears only on the current user's own posts, and tapping it calls
 * ThreadService.deletePost.
 */
package com.elririo.cydarex20.ui.Thread;

import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.ThreadService;
import com.elririo.cydarex20.bean.thread.Post;
import com.elririo.cydarex20.custom.CircleImageView;
import com.elririo.cydarex20.ui.theme.player.ExpressionUtil;
import com.elririo.cydarex20.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.inject.InjectView;
import org.droidparts.adapter.holder.ViewHolder;

public class ThreadDetailAdapter extends BaseAdapter {
	Context context;
	List<Post> posts = new ArrayList<Post>();

	public ThreadDetailAdapter(Context context) {
		super();
		this.context = context;
	}

	/**
	 * Replaces the contents instead of appending, and keeps the same list object, then tells the
	 * list view to redraw.
	 */
	public void refreshData(List<Post> newPosts) {
		posts.clear();
		posts.addAll(newPosts);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// An empty list still reports one row, so that getView can draw the blank-state layout
		// instead of an empty list.
		if (posts.size() == 0) {
			return 1;
		} else {
			return posts.size();
		}
	}

	@Override
	public Object getItem(int position) {
		return posts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemHolder holder = null;
		// Only a freshly inflated row builds a holder. A recycled row reuses the holder stored in
		// its tag, so both branches must leave the tag set.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_thread_detail, null);
			holder = new ItemHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ItemHolder) convertView.getTag();
		}
		// In the empty state only the placeholder is visible. The else branch shows the comment
		// views again, because a recycled row may have hidden them.
		if (posts.size() == 0) {
			holder.llFill.setVisibility(View.VISIBLE);
			holder.rlComment.setVisibility(View.GONE);
			holder.tvDivider.setVisibility(View.GONE);
		} else {
			holder.llFill.setVisibility(View.GONE);
			holder.rlComment.setVisibility(View.VISIBLE);
			holder.tvDivider.setVisibility(View.VISIBLE);

			final Post post = posts.get(position);
			holder.position = position;
			if (post.getCreateTime() != null) {
				holder.tvTime.setText(CommonUtils.formatTimeAgoLong(post.getCreateTime().getTime()));
			}
			if (post.getUser() != null) {
				holder.tvAlias.setText(post.getUser().getAlias());
				ImageLoader.getInstance().displayImage(post.getUser().getLogo(), holder.ciCreator, CommonUtils.createImageOptions(R.drawable.logo_5_0));
				// The delete icon is set again in every branch because a recycled row keeps
				// whatever visibility it had for the post it showed before.
				if (post.getUser().getId() == AppSession.getInstance().getCurrentUser().getId()) {
					holder.ivCommentDelete.setVisibility(View.VISIBLE);
				} else {
					holder.ivCommentDelete.setVisibility(View.GONE);
				}
			} else {
				holder.ivCommentDelete.setVisibility(View.GONE);
			}
			// Floors count from one, so position 0 shows "1楼".
			holder.tvFloor.setText(position + 1 + "楼");
			// The pattern matches "[" followed by 0 or 1 and two more digits. For example "[012"
			// matches, but "[234" does not.
			final SpannableString ss = ExpressionUtil.getExpressionString(context, post.getDescription(), "\\[(0|1)[0-9]{2}");
			holder.tvComment.setText(ss);
			// A new listener is set on each bind so that the click acts on the post this row now
			// shows, not on an earlier one.
			holder.ivCommentDelete.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					ThreadService.deletePost(post.getId());
				}
			});
		}
		return convertView;
	}

	/**
	 * The fields are filled by the view injection in the droidparts ViewHolder constructor, using
	 * the ids given in each annotation.
	 */
	class ItemHolder extends ViewHolder {
		@InjectView(id = R.id.ll_thread_detail_blank)
		LinearLayout llFill;
		@InjectView(id = R.id.rl_detail_comment)
		RelativeLayout rlComment;
		@InjectView(id = R.id.tv_divider)
		TextView tvDivider;
		@InjectView(id = R.id.civ_detail_profile)
		CircleImageView ciCreator;
		@InjectView(id = R.id.tv_detail_comment_name)
		TextView tvAlias;
		@InjectView(id = R.id.tv_detail_comment_time)
		TextView tvTime;
		@InjectView(id = R.id.tv_detail_floor)
		TextView tvFloor;
		@InjectView(id = R.id.tv_detail_comment)
		TextView tvComment;
		@InjectView(id = R.id.iv_thread_comment_delete, click = true)
		ImageView ivCommentDelete;

		int position;

		public ItemHolder(View view) {
			super(view);
		}
	}

}
