package com.elririo.cydarex20.ui.theme.thememinimovie;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.GroupApi;
import com.elririo.cydarex20.api.UserService;
import com.elririo.cydarex20.bean.activity.Comment;
import com.elririo.cydarex20.bean.movie.MicroMovieDetail;
import com.elririo.cydarex20.bean.social.Group;
import com.elririo.cydarex20.event.EventDispatcher;
import com.elririo.cydarex20.ui.theme.player.ExpressionUtil;
import com.elririo.cydarex20.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 小电影详情页的列表: row 0 the cover with the play button, row 1 a spacer, row 2 the movie, its
 * creator and group, then the comments from row 3 in the order the server sent them (as
 * MinimovieActivity.onItemLongClick reads them). Rows are item_activity_player_comment, as in
 * themeactivity.ActivityCommentAdapter.
 */
public class MinimovieCommentAdapter extends BaseAdapter implements View.OnClickListener {

	private final MinimovieActivity activity;
	private MicroMovieDetail movieDetail;
	private List<Comment> comments = new ArrayList<Comment>();
	// 播放暂停: the play button shows b_play while paused
	private boolean pause = true;
	// 申请加群后的状态文字
	private String groupState;

	public MinimovieCommentAdapter(MinimovieActivity activity) {
		this.activity = activity;
	}

	public void refreshData(MicroMovieDetail movieDetail) {
		this.movieDetail = movieDetail;
		notifyDataSetChanged();
	}

	public void refreshComment(List<Comment> comments) {
		this.comments = comments;
		notifyDataSetChanged();
	}

	public void setPause(boolean pause) {
		this.pause = pause;
		notifyDataSetChanged();
	}

	public void setGroupState(String groupState) {
		this.groupState = groupState;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return 3 + comments.size();
	}

	@Override
	public Object getItem(int position) {
		return position < 3 ? movieDetail : comments.get(position - 3);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_activity_player_comment, null);
		}
		View v = convertView;
		v.findViewById(R.id.ll_item0).setVisibility(position == 0 ? View.VISIBLE : View.GONE);
		v.findViewById(R.id.ll_head_tab).setVisibility(position == 2 ? View.VISIBLE : View.GONE);
		v.findViewById(R.id.ll_commet_content).setVisibility(position >= 3 ? View.VISIBLE : View.GONE);
		v.findViewById(R.id.ll_item_end).setVisibility(View.GONE);
		v.findViewById(R.id.ll_main).setVisibility(position == 1 ? View.GONE : View.VISIBLE);
		if (position == 0) {
			ImageView ivStart = (ImageView) v.findViewById(R.id.iv_start);
			ivStart.setImageResource(pause ? R.drawable.b_play : R.drawable.b_pause);
			ivStart.setOnClickListener(this);
			if (movieDetail != null) {
				ImageLoader.getInstance().displayImage(movieDetail.getCapture(), (ImageView) v.findViewById(R.id.iv_capture),
						CommonUtils.createImageOptions(R.drawable.iv_video_image_bg));
			}
		} else if (position == 2 && movieDetail != null) {
			((TextView) v.findViewById(R.id.tv_activity_name)).setText(movieDetail.getName());
			((TextView) v.findViewById(R.id.tv_desp)).setText(movieDetail.getSummary());
			TextView tvAttention = (TextView) v.findViewById(R.id.tv_attention);
			if (movieDetail.getUser() != null) {
				ImageLoader.getInstance().displayImage(movieDetail.getUser().getLogo(), (ImageView) v.findViewById(R.id.iv_creator_profile),
						CommonUtils.createImageOptions(R.drawable.a_share_cydarex));
				((TextView) v.findViewById(R.id.tv_creator)).setText(movieDetail.getUser().getAlias());
				// 未关注: +关注, a tap follows the creator (MinimovieActivity reloads the detail)
				if (movieDetail.getUser().getFollow() == 0) {
					tvAttention.setText("+关注");
					tvAttention.setOnClickListener(this);
				} else {
					tvAttention.setText("已关注");
					tvAttention.setOnClickListener(null);
				}
			}
			Group group = movieDetail.getGroup();
			v.findViewById(R.id.ll_group).setVisibility(group != null ? View.VISIBLE : View.GONE);
			if (group != null) {
				((TextView) v.findViewById(R.id.tv_group_name)).setText(group.getName());
				((TextView) v.findViewById(R.id.tv_group_member)).setText(group.getMemberCount() + "人");
				((TextView) v.findViewById(R.id.tv_group_desp)).setText(group.getDescription());
				ImageLoader.getInstance().displayImage(group.getLogo(), (ImageView) v.findViewById(R.id.iv_group),
						CommonUtils.createImageOptions(R.drawable.group_default));
				TextView bnAddGroup = (TextView) v.findViewById(R.id.bn_add_group);
				if (groupState != null) {
					bnAddGroup.setText(groupState);
					bnAddGroup.setOnClickListener(null);
				} else if (group.isJoined()) {
					bnAddGroup.setText("聊天");
					bnAddGroup.setOnClickListener(null);
				} else {
					bnAddGroup.setText("+加群");
					bnAddGroup.setOnClickListener(this);
				}
			}
		} else if (position >= 3) {
			v.findViewById(R.id.ll_chat_zone).setVisibility(View.GONE);
			v.findViewById(R.id.tv_head).setVisibility(View.GONE);
			Comment comment = comments.get(position - 3);
			ImageLoader.getInstance().displayImage(comment.getSender_avatar(), (ImageView) v.findViewById(R.id.civ_profile),
					CommonUtils.createImageOptions(R.drawable.login_me));
			((TextView) v.findViewById(R.id.tv_comment_name)).setText(comment.getSender_name());
			((TextView) v.findViewById(R.id.tv_comment)).setText(
					ExpressionUtil.getExpressionString(activity, comment.getMsg(), "\\[(0|1)[0-9]{2}"));
			((TextView) v.findViewById(R.id.tv_comment_time)).setText(CommonUtils.formatTimeAgoLong(comment.getCreate_time()));
		}
		return convertView;
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.iv_start) {
			EventDispatcher.post(MinimovieActivity.EVT_PLAY_START);
		} else if (view.getId() == R.id.tv_attention) {
			UserService.setFollow(movieDetail.getUser().getId(), false);
		} else if (view.getId() == R.id.bn_add_group) {
			// MinimovieActivity.onApply closes the loading dialog and shows 已申请
			activity.getLoadingDialog().show();
			GroupApi.applyToGroup(movieDetail.getGroup().getId());
		}
	}
}
