/*
 * Feeds a scrolling list that shows an activity or micro-movie detail page followed by its
 * comments. Rows 0 to 2 are fixed info rows: a video cover with a play icon, a second row, and a
 * block with the creator, group, replays, vote and topics. After them come the ding comments, then
 * the regular comments in reverse list order, then one footer row. Callers push data through the
 * refresh methods, most of which copy the input and call notifyDataSetChanged. getView reuses one
 * inflated layout for every row type, hiding its sections first and then showing only those the
 * position needs.
 */
package com.elririo.cydarex20.ui.theme.themeactivity;

import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.activity.ActivityTopic;
import com.elririo.cydarex20.bean.activity.Comment;
import com.elririo.cydarex20.bean.activity.DetailActivityInfo;
import com.elririo.cydarex20.bean.activity.Vote;
import com.elririo.cydarex20.bean.activity.VoteOpt;
import com.elririo.cydarex20.bean.gift.GiftNew;
import com.elririo.cydarex20.bean.live.RrbGetResponse;
import com.elririo.cydarex20.bean.movie.MicroMovieDetail;
import com.elririo.cydarex20.bean.movie.MoviePersion;
import com.elririo.cydarex20.bean.social.Group;
import com.elririo.cydarex20.util.CommonUtils;
import com.elririo.cydarex20.ui.theme.player.ExpressionUtil;

import java.util.ArrayList;
import java.util.List;

public class ActivityCommentAdapter extends BaseAdapter {
	
	Context context;
	// 活动信息
	DetailActivityInfo activityInfo = new DetailActivityInfo();
	// 微电影信息
	MicroMovieDetail movieDetail = new MicroMovieDetail();
	// 活动话题信息
	List<ActivityTopic> topicList = new ArrayList<ActivityTopic>();

	/**
	 * Replay entries listed in row 2 together with their count; refreshDataRrb replaces the whole
	 * contents.
	 */
	List<RrbGetResponse> rrbList = new ArrayList<RrbGetResponse>();
	// 活动投票详情投票信息
	Vote vote;
	// 活动流程
	String subtitle;
	// 价格
	double price;
	
	// 评论
	private List<Comment> comments = new ArrayList<Comment>();
	// 顶
	private List<Comment> dingComments = new ArrayList<Comment>();
	
	// 信息类的ITEM的数量：活动，报名等
	int infoItemCount = 2;
	// 评论标题
	int commentHeaderCount = 1;
	// footer占位;
	int placeholderCount = 1;

	// 视频封面
	private String captureUrl = "";

	//记录最大的评论target_id
	private long lastTargetId = 0;
	
	// 播放按钮显示与否
	private boolean playVisible = true;
	
	// 是活动详情还是微电影详情
	String contentType = "activity";
	
	/**
	 * When false, row 2 lists at most five topics; when true, it lists all of them.
	 */
	boolean showAllTopics = false;

	/**
	 * The context is used to inflate rows and to build the child page views that getView adds.
	 */
	public ActivityCommentAdapter(Context context) {
		this.context = context;
	}
	
	// 刷新活动流程
	public void refreashDataSub(String subtitle){
		this.subtitle = subtitle;
	}
	
	// 刷新价格
	public void refreashDataPrice(double price){
		this.price = price;		
	}

	// 显示播放按钮
	public void refreashDataIsplay(boolean isnot){
		// Decides whether row 0 shows the play icon, unless the cover was removed, which hides the
		// icon regardless of this flag.
		this.playVisible = isnot;
		notifyDataSetChanged();
	}
	
	// 刷新评论列表
	public void refreshData(List<Comment> comments) {
		// Copies the caller's list, so later changes to it only show after another refresh call.
		this.comments.clear();
		this.comments.addAll(comments);
		notifyDataSetChanged();
	}
	
	// 刷新顶列表
	public void refreshDataDing(List<Comment> dingComments) {
		this.dingComments.clear();
		this.dingComments.addAll(dingComments);
		notifyDataSetChanged();
	}

	public void refreshData(DetailActivityInfo activityInfo) {
		// A null argument is ignored and the previous activity stays on screen. Otherwise the
		// adapter switches to activity mode, which getItem uses for rows 0 to 2 and getView uses
		// to colour the creator's comments.
		if (activityInfo != null) {
			contentType = "activity";
			this.activityInfo = activityInfo;
			notifyDataSetChanged();
		}
	}
	

	public void refreshData(Vote v){
		// A null vote is ignored, so a vote block already shown is not cleared this way.
		if(v != null){
			this.vote = v;
			notifyDataSetChanged();
		}
	}

	public void refreshDataMicro(MicroMovieDetail microMovieDetail) {
		if (microMovieDetail != null) {
			// Switching to movie mode makes getItem return movieDetail for rows 0 to 2 and gives
			// every plain comment the normal text colour.
			contentType = "movie";
			this.movieDetail = microMovieDetail;
			notifyDataSetChanged();
		}
	}
	
	//录播数据 更新
	public void refreshDataRrb(List<RrbGetResponse> rrbList){
		this.rrbList.clear();
		this.rrbList.addAll(rrbList);
		notifyDataSetChanged();
	}
	
	//活动话题 更新
	public void refreshDataTopic(List<ActivityTopic> topicList){
		this.topicList.clear();
		this.topicList.addAll(topicList);
		notifyDataSetChanged();
	}

	// 设置视频封面图
	public void setCapture(String url) {
		// Only stores the URL and does not trigger a redraw; it shows on the next redraw and is
		// ignored while captureRemoved is set.
		this.captureUrl = url;
	}
	// 删除视频封面图
	private boolean captureRemoved = false;
	public void removeCapture() {
		this.captureRemoved = true;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Example: with 1 ding comment and 4 comments the count is 2 + 1 + 1 + 4 + 1 = 9, so
		// comments fill positions 3 to 7 and the footer is position 8.
		return (infoItemCount + commentHeaderCount + dingComments.size() + comments.size() + placeholderCount);
	}

	@Override
	public Object getItem(int position) {
		// Three is infoItemCount plus commentHeaderCount, the number of rows before the first
		// comment.
		if (position < 3) {
			if (contentType.equals("activity")) {
				return activityInfo;
			} else {
				return movieDetail;
			}
		} else {
			int desPosition = position - 3;
			if (desPosition < dingComments.size()) {
				return dingComments.get(desPosition);
			} else {
				// Regular comments are read from the end of the list. With 1 ding and 4 comments,
				// position 4 gives desPosition 1 and index 4 - 0 - 1 = 3, the last comment;
				// position 7 gives index 0.
				return comments.get(comments.size()
						- (desPosition - dingComments.size()) - 1);
			}
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemHolder holder;
		// Rows share one layout, so a recycled view keeps its holder in the tag and is reused
		// whatever row it showed before.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_activity_player_comment, null);
			holder = new ItemHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ItemHolder) convertView.getTag();
		}

		// Hides every section before each bind, so a recycled view does not keep sections from its
		// previous row type.
		holder.llItem0.setVisibility(View.GONE);
		holder.llHead_tab.setVisibility(View.GONE);
		holder.llCommet_content.setVisibility(View.GONE);
		holder.llItemEnd.setVisibility(View.GONE);

		if (position == 0) {
			holder.llMain.setVisibility(View.VISIBLE);
			holder.llItem0.setVisibility(View.VISIBLE);
			holder.llItem0.setVisibility(View.VISIBLE);
			holder.llComment.setVisibility(View.GONE);
			if (!playVisible) {
				holder.ivStart.setVisibility(View.GONE);
			} else {
				holder.ivStart.setVisibility(View.VISIBLE);
			}
			// Loading an empty URL clears any cover already set on a recycled image view before it
			// is hidden.
			if (captureRemoved) {
				ImageLoader.getInstance().displayImage("", holder.ivCapture);
				holder.ivCapture.setVisibility(View.GONE);
				holder.ivStart.setVisibility(View.GONE);
			} else {
				ImageLoader.getInstance().displayImage(captureUrl,
						holder.ivCapture,
						CommonUtils.createImageOptions(R.drawable.iv_video_image_bg));
			}

		} else if (position == 1) {
			holder.llComment.setVisibility(View.GONE);
		} else if (position == 2) {
			holder.llMain.setVisibility(View.VISIBLE);
			holder.llHead_tab.setVisibility(View.VISIBLE);
			if (activityInfo != null) {

				if (activityInfo.getStarList() != null
						&& !activityInfo.getStarList().isEmpty()) {
					holder.llStar.setVisibility(View.VISIBLE);
					// Clears star views left from an earlier bind so repeated redraws do not
					// duplicate them.
					holder.llStart_mem.removeAllViews();
					for (MoviePersion item : activityInfo.getStarList()) {
						ActivityStarPageView activityView = new ActivityStarPageView(
								context);
						activityView.fillData(item);
						holder.llStart_mem.addView(activityView.getPageView());
					}

				} else {
					holder.llStar.setVisibility(View.GONE);
				}
				ImageLoader
						.getInstance()
						.displayImage(
								activityInfo.getUserLogo(),
								holder.ivCreator_profile,
								CommonUtils.createImageOptions(R.drawable.a_share_cydarex));
				holder.tvActivityName.setText(activityInfo.getName());
				// A zero start time is treated as unset, and the time view keeps whatever text it
				// already had.
				if (activityInfo.getStartTime() != 0) {

					holder.tvTime.setText("" + CommonUtils.formatDateTimeMinute(activityInfo.getStartTime()));
				}
				if (activityInfo.getSummary() != null) {
					holder.tvDesp.setText(activityInfo.getSummary());
				}
				// A value of 0 means the user does not follow the creator yet: orange, clickable
				// "+关注". Any other value gives grey, non-clickable "已关注".
				if (activityInfo.getUserFollowed() == 0) {
					holder.tvAttention.setText("+关注");
					holder.tvAttention.setTextColor(android.graphics.Color
							.parseColor("#ff7e3a"));
					holder.tvAttention.setClickable(true);
					holder.tvAttention
							.setBackgroundResource(R.drawable.ovel_stroke_orange);
				} else {
					holder.tvAttention.setText("已关注");
					holder.tvAttention.setTextColor(android.graphics.Color
							.parseColor("#a0a0a0"));
					holder.tvAttention.setClickable(false);
					holder.tvAttention
							.setBackgroundResource(R.drawable.ovel_stroke_grey);

				}

				holder.tvCreator.setText(activityInfo.getUserAlias());
				holder.tv_activity_count.setText(activityInfo.getUserSign());
				
				// 群组
				Group group;
				if(activityInfo.getGroup()!= null){
					holder.llGroup.setVisibility(View.VISIBLE);
					group = activityInfo.getGroup();
					holder.tvGroup_name.setText(group.getName());
					holder.tvGroup_member.setText(group.getMemberCount() + "人");
					holder.tvGroup_desp.setText(group.getDescription());
					ImageLoader.getInstance().displayImage(group.getLogo(), holder.ivGroup, CommonUtils.createImageOptions(R.drawable.group_default));
					if(activityInfo.getGroup().isJoined()){
						holder.bnAdd_group.setText("聊天");
					}else {
						holder.bnAdd_group.setText("+加群");
					}
					
				}else {
					holder.llGroup.setVisibility(View.GONE);
				}
				if(activityInfo.getGroup() != null){
					holder.llGroup.setVisibility(View.VISIBLE);
					group = activityInfo.getGroup();
					holder.tvGroup_name.setText(group.getName());
					holder.tvGroup_member.setText(group.getMemberCount()+"人");
					holder.tvGroup_desp.setText(group.getDescription());
					ImageLoader.getInstance().displayImage(group.getLogo(), holder.ivGroup, CommonUtils.createImageOptions(R.drawable.group_default));
				}else {
					holder.llGroup.setVisibility(View.GONE);
				}
			}
			

			if (rrbList.size()!=0) {
				holder.llBoke_entity.setVisibility(View.VISIBLE);
				holder.llBoke.removeAllViews();
				// Shows the replay count, for example "(3场)" for three entries.
				holder.tvPlayNum.setText("("+rrbList.size()+"场)");
				for (RrbGetResponse item : rrbList) {
					ActivitybokeItemPageView activityView = new ActivitybokeItemPageView(
							context);
					activityView.fillDada(item);
					holder.llBoke.addView(activityView.getPageView());
				}

			}else {
				holder.llBoke_entity.setVisibility(View.GONE);
			}
			
			//活动投票
			if (vote != null) {
				holder.llPart_vote.setVisibility(View.VISIBLE);
				
				if (activityInfo != null) {
					ImageLoader.getInstance().displayImage(activityInfo.getUserLogo(), holder.civProfile_vote);
					holder.tvName.setText(activityInfo.getUserAlias());
				}
				
				holder.tvTopic.setText(vote.getTitle());
				holder.tvVote_time.setText(CommonUtils.formatDateTimeMinute(vote.getBegin_time()));
				holder.llVote_content.removeAllViews();
				if (vote.getOptList() != null) {
					for (VoteOpt item : vote.getOptList()) {
						ActivityVoteItemPageView activityView = new ActivityVoteItemPageView(
								context);
						// Options are numbered from 1 in the order they are added, because the
						// child count is read before each option is added.
						activityView.fillData(item, (holder.llVote_content
								.getChildCount() + 1), vote.getTotal_num());
						holder.llVote_content.addView(activityView.getPageView());
					}

				}
			}
			else {
				holder.llPart_vote.setVisibility(View.GONE);
			}
			
			
			
			
			
			if (topicList.size()!=0) {
				holder.llPart_topic.setVisibility(View.VISIBLE);
				holder.llTopic_content.removeAllViews();
				for (ActivityTopic item : topicList) {
					// The loop visits every topic but only adds one while fewer than five are
					// shown, unless showAllTopics is set.
					if (holder.llTopic_content.getChildCount() < 5 || showAllTopics) {
						ActivityTopicItemPageView activityView = new ActivityTopicItemPageView(
								context);
						activityView.fillData(item);
						holder.llTopic_content.addView(activityView.getPageView());
					}					
				}
			}else {
				holder.llPart_topic.setVisibility(View.GONE);
			}
			
			
		} else if (position > 2
				&& position < infoItemCount + commentHeaderCount
						+ dingComments.size() + comments.size()) {
			holder.llMain.setVisibility(View.VISIBLE);
			holder.llCommet_content.setVisibility(View.VISIBLE);
			// The first comment row also carries the chat header and the activity's movie card.
			// With no comments at all, position 3 is the footer, so this header is not shown.
			if (position == 3) {
				holder.llChatZone.setVisibility(View.VISIBLE);
				if (activityInfo != null) {
					if (activityInfo.getMovie() != null) {
						//活动详情的微电影图片 添加 JSON格式截图
						String posterPath = "";
						// Without poster JSON, the empty path makes the loader show the
						// movielist_back placeholder.
						if(activityInfo.getMovie().getPosterJson() != null){
							posterPath = activityInfo.getMovie().getPosterJson().getIndex();
						}
						ImageLoader.getInstance().displayImage(posterPath,holder.ivMovie_capture,CommonUtils.createImageOptions(R.drawable.movielist_back));
						holder.tvMovie_name.setText(activityInfo.getMovie().getName());
						holder.llMovie.setVisibility(View.VISIBLE);
					} else {
						holder.llMovie.setVisibility(View.GONE);
					}
				}
			} else {
				holder.llChatZone.setVisibility(View.GONE);

			}
			
			Comment comment = (Comment) getItem(position);
			// The pattern matches "[" followed by 0 or 1 and two digits, the expression codes that
			// getExpressionString turns into spans.
			SpannableString spannableString = ExpressionUtil
					.getExpressionString(context, comment.getMsg(),
							"\\[(0|1)[0-9]{2}");
			ImageLoader.getInstance().displayImage(comment.getSender_avatar(),
					holder.civProfile,
					CommonUtils.createImageOptions(R.drawable.login_me));
			holder.tvComment_name.setText(comment.getSender_name());
			// For message type 3 the text before the last "x" is matched against gift names and
			// the text after it is the amount. For example, "Rosex3" matches a gift whose name
			// contains "Rose" and renders "#sender#送出了3" plus that gift's units and description.
			if (comment.getMsgType() == 3) {
				// 礼物
				holder.tvComment.setTextColor(0xff222222);
				holder.tvComment.setText(spannableString);
				for (GiftNew item : AppSession.getInstance().getGiftList()) {
					if (item.getName().contains(
							comment.getMsg().substring(0, comment.getMsg().lastIndexOf("x")))) {
						holder.tvComment.setTextColor(context.getResources()
								.getColor(R.color.quk5orange));
						String gift = comment.getMsg().substring(comment.getMsg().lastIndexOf("x") + 1);
						holder.tvComment.setText("#" + comment.getSender_name()
								+ "#送出了" + gift + item.getUnits() + item.getDescription());
						if (lastTargetId != 0 && lastTargetId < comment.getTarget_id()) {
						}
					}
				}
			} else {
				// Comments whose sender is the activity creator get a blue text colour; all others
				// get the normal dark colour.
				if(contentType.equals("activity")){
					// Comments from the activity creator get a different text color. This applies
					// to activity content only, so movie comments use the normal color.
					if(comment.getSender_uid() == activityInfo.getUserId()){
						holder.tvComment.setTextColor(0xff2297fa);
					}else {
						holder.tvComment.setTextColor(0xff222222);
					}
				} else {
					holder.tvComment.setTextColor(0xff222222);
				}
				holder.tvComment.setText(spannableString);
			}		
			// Tracks the largest target_id among rows drawn so far, so it only reflects comments
			// that getView has already bound.
			if (lastTargetId < comment.getTarget_id()) {
				lastTargetId = comment.getTarget_id();
			}
			 holder.tvComment_time.setText(CommonUtils.formatTimeAgoLong(comment.getCreate_time()));
			 holder.senderUid = comment.getSender_uid();
			// A non-zero display order shows the zhiding marker on the comment; zero hides it.
			if(comment.getDisplay_order() == 0){
				holder.tvHead.setVisibility(View.GONE);
			}else {
				holder.tvHead.setVisibility(View.VISIBLE);
				holder.tvHead.setBackgroundResource(R.drawable.zhiding);
			}
		} else {
			// The last row shows only the footer section and hides the main content.
			holder.llMain.setVisibility(View.GONE);
			holder.llItemEnd.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	

}
