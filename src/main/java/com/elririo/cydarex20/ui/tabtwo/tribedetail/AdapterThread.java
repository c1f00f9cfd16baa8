/*
 * Feeds a list view of a tribe's threads. refreshData replaces the stored list and role code, and
 * getView binds each row from that list into one shared row layout. Each row shows one of three
 * blocks: a filler when the list is empty, a compact strip for announcement and pinned threads, or
 * a full card with author, text, counts and a vote, video or picture preview. The holder and every
 * click listener keep a reference back to the adapter, so a tap reads the thread at its captured
 * position from the list as it stands at tap time. The listeners on strips and on the card's body,
 * vote and pictures open the thread detail screen with the thread id, the video capture's listener
 * does the same, the manage label only logs its position, and the avatar opens the author's
 * profile.
 */
package com.elririo.cydarex20.ui.tabtwo.tribedetail;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.thread.Thread;
import com.elririo.cydarex20.custom.CircleImageView;
import com.elririo.cydarex20.event.Logger;
import com.elririo.cydarex20.ui.Thread.ThreadDetail;
import com.elririo.cydarex20.util.AppNavigator;
import com.elririo.cydarex20.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.adapter.holder.ViewHolder;
import org.droidparts.annotation.inject.InjectView;

public class AdapterThread extends BaseAdapter{
	
	Context context;
	/**
	 * Owned by the adapter: refreshData copies the caller's elements into it rather than keeping
	 * the caller's list, so later changes to that list reach the rows only on the next refresh.
	 */
	List<Thread> threads = new ArrayList<Thread>();
	/**
	 * Role code from the last refreshData; on normal thread cards 1 and 2 show the manage label
	 * and 0 hides it.
	 */
	private int userRole;
	
	public AdapterThread(Context context){
		this.context = context;
	}
	
	/**
	 * Clears and refills the list before notifying, so the view re-queries getCount and getView
	 * against the new contents; the role applies to every row bound afterwards.
	 */
	public void refreshData(List<Thread> threds,int userRole){	
		this.userRole = userRole;
		threads.clear();
		threads.addAll(threds);
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// An empty list still reports one row so getView can show the filler block; e.g. 0 threads
		// give 1 row, while 4 threads give 4.
		return threads.size()==0?1:threads.size();
	}

	@Override
	public Object getItem(int position) {
		return threads.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HolderBig holderBig;
		if(convertView == null){
			// Inflated without a parent; the holder is kept in the view's tag so a recycled row
			// reuses the already bound child views.
			convertView = LayoutInflater.from(this.context).inflate(R.layout.item_tribe_thread, null);
			holderBig = new HolderBig(this, convertView);
			convertView.setTag(holderBig);
		}else {
			holderBig = (HolderBig)convertView.getTag();
		}
		
		// Each branch sets all three block visibilities because a recycled view may still show the
		// block of the row it last held.
		if(threads.size()==0){
			holderBig.llFill.setVisibility(View.VISIBLE);
			holderBig.llThread.setVisibility(View.GONE);
			holderBig.llTopThread.setVisibility(View.GONE);
		}else{
			if(threads.get(position)!=null){//防止出现空指针错误
				// Announcements are checked before pinned threads, so a thread flagged as both is
				// labelled as an announcement.
				if(threads.get(position).isAnnouncement()){//公告
					
					holderBig.llFill.setVisibility(View.GONE);
					holderBig.llThread.setVisibility(View.GONE);
					holderBig.llTopThread.setVisibility(View.VISIBLE);
					holderBig.tvTopThread.setText("公告");
					
					// Falls back to the description only when the title is exactly the empty
					// string.
					if(!"".equals(threads.get(position).getTitle())){
						holderBig.tvTopContent.setText(threads.get(position).getTitle());
					}else{
						holderBig.tvTopContent.setText(threads.get(position).getDescription());
					}
					
					// The divider under a strip shows only when the next row is a normal thread;
					// it is hidden between consecutive announcement or pinned rows and after the
					// last row, e.g. with [announcement, pinned, normal] row 0 hides it and row 1
					// shows it.
					if(position+1 < threads.size()){
						if(threads.get(position+1)!=null){//防止出现空指针错误
							if(threads.get(position+1).isAnnouncement() || threads.get(position+1).isTop()){
								holderBig.llBottomDiv.setVisibility(View.GONE);
							}else{
								holderBig.llBottomDiv.setVisibility(View.VISIBLE);
							}
						}
						
					}else{
						holderBig.llBottomDiv.setVisibility(View.GONE);
					}
					
					// A new listener is attached on every bind, so it captures this position and
					// replaces the one left from the view's previous row.
					holderBig.llTopThread.setOnClickListener(new AnnouncementClickListener(this, position));
				}else if(threads.get(position).isTop()){//置顶
					
					holderBig.llFill.setVisibility(View.GONE);
					holderBig.llThread.setVisibility(View.GONE);
					holderBig.llTopThread.setVisibility(View.VISIBLE);
					holderBig.tvTopThread.setText("置顶");
					
					if(!"".equals(threads.get(position).getTitle())){
						holderBig.tvTopContent.setText(threads.get(position).getTitle());
					}else{
						holderBig.tvTopContent.setText(threads.get(position).getDescription());
					}
					
					if(position+1 < threads.size()){
						if(threads.get(position+1)!=null){//防止空指针错误
							if(threads.get(position+1).isAnnouncement() || threads.get(position+1).isTop()){
								holderBig.llBottomDiv.setVisibility(View.GONE);
							}else{
								holderBig.llBottomDiv.setVisibility(View.VISIBLE);
							}
						}
					}else{
						holderBig.llBottomDiv.setVisibility(View.GONE);
					}
					
					holderBig.llTopThread.setOnClickListener(new TopThreadClickListener(this, position));
				}else{//非公告或置顶帖
					
					holderBig.llFill.setVisibility(View.GONE);
					holderBig.llThread.setVisibility(View.VISIBLE);
					holderBig.llTopThread.setVisibility(View.GONE);
					
					// Roles 1 and 2 show the same manage label.
					if(userRole==1){
						holderBig.tvManager.setVisibility(View.VISIBLE);
					}else if(userRole==2){
						holderBig.tvManager.setVisibility(View.VISIBLE);
					}else if(userRole==0){
						holderBig.tvManager.setVisibility(View.GONE);
					}
					
					// The manage listener is attached whatever the role, including when the label
					// is hidden.
					holderBig.tvManager.setOnClickListener(new ManageClickListener(this, position));
					
					//设置标题
					if(threads.get(position).getTitle()!=null){
						if(!threads.get(position).getTitle().equals("")){
							holderBig.rlTitle.setVisibility(View.VISIBLE);
							holderBig.tvTitle.setText(threads.get(position).getTitle());
							
							if(threads.get(position).getIsDigest() != 0){
								holderBig.tvDigest.setVisibility(View.VISIBLE);
							}else{
								holderBig.tvDigest.setVisibility(View.GONE);
							}
						}else{
							holderBig.rlTitle.setVisibility(View.GONE);
						}
					}else{
						holderBig.rlTitle.setVisibility(View.GONE);
					}
					
					//设置帖子内容
					String str = threads.get(position).getDescription();
					// Only html content is stripped of tags and has &nbsp; turned into plain
					// spaces; other content types are shown as given.
					if("html".equals(threads.get(position).getContentType())){
						str = CommonUtils.stripTags(str);
						str = str.replaceAll("&nbsp;", " ");
					}
					holderBig.tvContent.setText(str);
					
					//设置头像及名字
					if(threads.get(position).getUser()!=null){
						ImageLoader.getInstance().displayImage(threads.get(position).getUser().getLogo(),holderBig.ciCreator,CommonUtils.createImageOptions(R.drawable.logo_5_0));
						holderBig.tvAlias.setText(threads.get(position).getUser().getAlias());
						
						holderBig.ciCreator.setOnClickListener(new CreatorClickListener(this, position));
						
					}else{
						ImageLoader.getInstance().cancelDisplayTask(holderBig.ciCreator);
						holderBig.ciCreator.setImageResource(R.drawable.logo_5_0);
						holderBig.tvAlias.setText("");
						holderBig.ciCreator.setOnClickListener(null);
					}
					
					//设置发帖时间
					if(threads.get(position).getCreateTime()!=null){
						holderBig.tvTime.setText(CommonUtils.formatDate(threads.get(position).getCreateTime().getTime()));
					}
					
					//设置收到的礼物数和评论数
					if(threads.get(position).getCounter()!=null){
						holderBig.tvGiftNum.setText(""+threads.get(position).getCounter().getGift_count());
						holderBig.tvCommentNum.setText(""+threads.get(position).getCounter().getComment_count());
					}
					
					holderBig.llThread.setOnClickListener(new ThreadClickListener(this, position));
					
					//设置投票及视频
					if(threads.get(position).getIsVote()!=0){
						if(threads.get(position).getOptList()!=null && threads.get(position).getOptList().size()>=2){
							if(threads.get(position).getOptList().get(0)!=null
									&& threads.get(position).getOptList().get(1)!=null){
								
								holderBig.flVote.setVisibility(View.VISIBLE);
								holderBig.flVideo.setVisibility(View.GONE);
								holderBig.llPicThread.setVisibility(View.GONE);
								
								holderBig.tvVoteName1.setText(threads.get(position).getOptList().get(0).getDescription());
								holderBig.tvVoteName2.setText(threads.get(position).getOptList().get(1).getDescription());
								holderBig.tvVoteNum1.setText(threads.get(position).getOptList().get(0).getNum().toString() + "票");
								holderBig.tvVoteNum2.setText(threads.get(position).getOptList().get(1).getNum().toString() + "票");
								
								holderBig.flVote.setOnClickListener(new VoteClickListener(this, position));
								// Returning here skips the video and picture code, so a thread
								// with a vote preview shows neither, even if it has a capture or
								// images.
								return convertView;
							}else{
								holderBig.flVote.setVisibility(View.GONE);
							}
						}else{
							holderBig.flVote.setVisibility(View.GONE);
						}
					}else{
						holderBig.flVote.setVisibility(View.GONE);
					}
					
					// A thread with live info shows its capture image, and the picture strip is
					// hidden whatever the image list holds.
					if(threads.get(position).getLiveInfo()!=null){//视频
						if(holderBig.flVote.getVisibility()!=View.VISIBLE){
							holderBig.flVideo.setVisibility(View.VISIBLE);
						}else{
							holderBig.flVideo.setVisibility(View.GONE);
						}
						holderBig.llPicThread.setVisibility(View.GONE);
						
						ImageLoader.getInstance().displayImage(threads.get(position).getLiveInfo().getCapture(), holderBig.ivVideo, CommonUtils.createImageOptions(R.drawable.iv_video_image_bg));
						
						holderBig.ivVideo.setOnClickListener(new VideoClickListener(this, position));
					}else{
						holderBig.flVideo.setVisibility(View.GONE);
					//设置图片
						if(threads.get(position).getImgList()!=null){
							if(threads.get(position).getImgList().size()!=0){
								holderBig.llPicThread.setVisibility(View.VISIBLE);
								// Up to three pictures are shown; unused slots are INVISIBLE
								// rather than GONE so they still take their space in the strip.
								// With five images only the first three appear.
								if(threads.get(position).getImgList().size()==1){
									holderBig.ivThread1.setVisibility(View.VISIBLE);
									holderBig.ivThread2.setVisibility(View.INVISIBLE);
									holderBig.ivThread3.setVisibility(View.INVISIBLE);
									ImageLoader.getInstance().displayImage(threads.get(position).getImgList().get(0), holderBig.ivThread1, CommonUtils.createImageOptions(R.drawable.group_bg));

								}else if(threads.get(position).getImgList().size()==2){
									holderBig.ivThread1.setVisibility(View.VISIBLE);
									holderBig.ivThread2.setVisibility(View.VISIBLE);
									holderBig.ivThread3.setVisibility(View.INVISIBLE);
									ImageLoader.getInstance().displayImage(threads.get(position).getImgList().get(0), holderBig.ivThread1, CommonUtils.createImageOptions(R.drawable.group_bg));
									ImageLoader.getInstance().displayImage(threads.get(position).getImgList().get(1), holderBig.ivThread2, CommonUtils.createImageOptions(R.drawable.group_bg));
									
								}else if(threads.get(position).getImgList().size()>=3){
									holderBig.ivThread1.setVisibility(View.VISIBLE);
									holderBig.ivThread2.setVisibility(View.VISIBLE);
									holderBig.ivThread3.setVisibility(View.VISIBLE);
									ImageLoader.getInstance().displayImage(threads.get(position).getImgList().get(0), holderBig.ivThread1,CommonUtils.createImageOptions(R.drawable.group_bg));
									ImageLoader.getInstance().displayImage(threads.get(position).getImgList().get(1), holderBig.ivThread2,CommonUtils.createImageOptions(R.drawable.group_bg));
									ImageLoader.getInstance().displayImage(threads.get(position).getImgList().get(2), holderBig.ivThread3,CommonUtils.createImageOptions(R.drawable.group_bg));
								}
								// The picture strip gets its detail-screen listener only when at
								// least one image exists.
								holderBig.llPicThread.setOnClickListener(new PicturesClickListener(this, position));
							}else{
								holderBig.llPicThread.setVisibility(View.GONE);
							}
						}else{
							holderBig.llPicThread.setVisibility(View.GONE);
						}
					}
				}
			}
		}
		
		return convertView;
	}

	static class HolderBig extends ViewHolder
	{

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

		@InjectView(id=R.id.ll_bottom_divider)
		LinearLayout llBottomDiv;

		@InjectView(id=R.id.tv_top_thread)
		TextView tvTopThread;

		@InjectView(id=R.id.tv_inform)
		TextView tvTopContent;

		@InjectView(id=R.id.tv_digest)
		TextView tvDigest;

		final AdapterThread adapter;

		public HolderBig(AdapterThread adapter, View view)
		{
			super(view);
			this.adapter = adapter;
		}
	}

	/**
	 * Opens the thread detail screen for the thread at the captured position, reading the id from
	 * the adapter's list at tap time rather than at bind time.
	 */
	static class AnnouncementClickListener implements View.OnClickListener
	{
		final AdapterThread adapter;
		final int position;

		AnnouncementClickListener(AdapterThread adapter, int position)
		{
			this.adapter = adapter;
			this.position = position;
		}

		@Override
		public void onClick(View view)
		{
			Intent intent = new Intent(this.adapter.context, ThreadDetail.class);
			intent.putExtra("threadId", this.adapter.threads.get(this.position).getId());
			this.adapter.context.startActivity(intent);
		}
	}

	/**
	 * Same detail-screen launch, attached to pinned-thread strips.
	 */
	static class TopThreadClickListener implements View.OnClickListener
	{
		final AdapterThread adapter;
		final int position;

		TopThreadClickListener(AdapterThread adapter, int position)
		{
			this.adapter = adapter;
			this.position = position;
		}

		@Override
		public void onClick(View view)
		{
			Intent intent = new Intent(this.adapter.context, ThreadDetail.class);
			intent.putExtra("threadId", this.adapter.threads.get(this.position).getId());
			this.adapter.context.startActivity(intent);
		}
	}

	/**
	 * Attached to the manage label of normal thread cards.
	 */
	static class ManageClickListener implements View.OnClickListener
	{
		final AdapterThread adapter;
		final int position;

		ManageClickListener(AdapterThread adapter, int position)
		{
			this.adapter = adapter;
			this.position = position;
		}

		@Override
		public void onClick(View view)
		{
			// Only logs the row position under a fixed tag; no screen is opened here.
			Logger.logTaggedData("TribeDetailActivity.EVT_THREAD_MANAGE", Integer.valueOf(this.position));
		}
	}

	static class CreatorClickListener implements View.OnClickListener
	{
		final AdapterThread adapter;
		final int position;

		CreatorClickListener(AdapterThread adapter, int position)
		{
			this.adapter = adapter;
			this.position = position;
		}

		@Override
		public void onClick(View view)
		{
			// Uses the thread's own userId, unboxed with intValue, rather than the id from the
			// attached user object.
			AppNavigator.openOtherUserInfo(this.adapter.threads.get(this.position).getUserId().intValue(), this.adapter.context);
		}
	}

	/**
	 * Attached to the whole body of a normal thread card.
	 */
	static class ThreadClickListener implements View.OnClickListener
	{
		final AdapterThread adapter;
		final int position;

		ThreadClickListener(AdapterThread adapter, int position)
		{
			this.adapter = adapter;
			this.position = position;
		}

		@Override
		public void onClick(View view)
		{
			Intent intent = new Intent(this.adapter.context, ThreadDetail.class);
			intent.putExtra("threadId", this.adapter.threads.get(this.position).getId());
			this.adapter.context.startActivity(intent);
		}
	}

	/**
	 * Attached to the vote preview; opens the same detail screen as the card body.
	 */
	static class VoteClickListener implements View.OnClickListener
	{
		final AdapterThread adapter;
		final int position;

		VoteClickListener(AdapterThread adapter, int position)
		{
			this.adapter = adapter;
			this.position = position;
		}

		@Override
		public void onClick(View view)
		{
			Intent intent = new Intent(this.adapter.context, ThreadDetail.class);
			intent.putExtra("threadId", this.adapter.threads.get(this.position).getId());
			this.adapter.context.startActivity(intent);
		}
	}

	/**
	 * Attached to the video capture image; it opens the thread detail screen rather than a player.
	 */
	static class VideoClickListener implements View.OnClickListener
	{
		final AdapterThread adapter;
		final int position;

		VideoClickListener(AdapterThread adapter, int position)
		{
			this.adapter = adapter;
			this.position = position;
		}

		@Override
		public void onClick(View view)
		{
			Intent intent = new Intent(this.adapter.context, ThreadDetail.class);
			intent.putExtra("threadId", this.adapter.threads.get(this.position).getId());
			this.adapter.context.startActivity(intent);
		}
	}

	/**
	 * Attached to the picture strip as a whole, so a tap on any of the three pictures opens the
	 * same detail screen.
	 */
	static class PicturesClickListener implements View.OnClickListener
	{
		final AdapterThread adapter;
		final int position;

		PicturesClickListener(AdapterThread adapter, int position)
		{
			this.adapter = adapter;
			this.position = position;
		}

		@Override
		public void onClick(View view)
		{
			Intent intent = new Intent(this.adapter.context, ThreadDetail.class);
			intent.putExtra("threadId", this.adapter.threads.get(this.position).getId());
			this.adapter.context.startActivity(intent);
		}
	}
}
