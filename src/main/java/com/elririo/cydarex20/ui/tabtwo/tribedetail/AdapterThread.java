package com.elririo.cydarex20.ui.tabtwo.tribedetail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.thread.Thread;
import com.elririo.cydarex20.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter for a tribe's threads. Announcements, pinned threads and ordinary threads all share
 * one recycled row layout, and an empty list shows a placeholder instead.
 */
public class AdapterThread extends BaseAdapter{
	
	Context context;
	List<Thread> threads = new ArrayList<Thread>();
	private int userRole;
	
	public AdapterThread(Context context){
		this.context = context;
	}
	
	/**
	 * Replaces the list with a copy of the given threads and stores the role that decides whether
	 * the manage button shows. Changes to the caller's list don't appear until the next call.
	 */
	public void refreshData(List<Thread> threds,int userRole){	
		this.userRole = userRole;
		threads.clear();
		threads.addAll(threds);
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// An empty list still reports one row so the placeholder can be drawn. For example, 0
		// threads give 1 row and 5 threads give 5 rows.
		return threads.size()==0?1:threads.size();
	}

	@Override
	public Object getItem(int position) {
		return threads.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are only positions, so they change whenever the list is refreshed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		AdapterThread$HolderBig holderBig;
		// Rows are recycled, so each branch below must set every view's visibility itself.
		// Otherwise a reused row keeps what the previous thread left.
		if(convertView == null){
			convertView = LayoutInflater.from(this.context).inflate(R.layout.item_tribe_thread, null);
			holderBig = new AdapterThread$HolderBig(this, convertView);
			convertView.setTag(holderBig);
		}else {
			holderBig = (AdapterThread$HolderBig)convertView.getTag();
		}
		
		// This is the single placeholder row. Its position is 0 and the list is not read.
		if(threads.size()==0){
			holderBig.llFill.setVisibility(View.VISIBLE);
			holderBig.llThread.setVisibility(View.GONE);
			holderBig.llTopThread.setVisibility(View.GONE);
		}else{
			if(threads.get(position)!=null){//防止出现空指针错误
				if(threads.get(position).isAnnouncement()){//公告
					
					holderBig.llFill.setVisibility(View.GONE);
					holderBig.llThread.setVisibility(View.GONE);
					holderBig.llTopThread.setVisibility(View.VISIBLE);
					holderBig.tvTopThread.setText("公告");
					
					// An empty title falls back to the description.
					if(!"".equals(threads.get(position).getTitle())){
						holderBig.tvTopContent.setText(threads.get(position).getTitle());
					}else{
						holderBig.tvTopContent.setText(threads.get(position).getDescription());
					}
					
					// The divider under an announcement or pinned row shows only when the next row
					// is an ordinary thread, and the last row never shows it. For example, with
					// announcement, pinned, ordinary, the divider is hidden under the first row
					// and shown under the second.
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
					
					// The listener holds the position at bind time and is replaced on each rebind.
					holderBig.llTopThread.setOnClickListener(new AdapterThread$1(this, position));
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
					
					holderBig.llTopThread.setOnClickListener(new AdapterThread$2(this, position));
				}else{//非公告或置顶帖
					
					holderBig.llFill.setVisibility(View.GONE);
					holderBig.llThread.setVisibility(View.VISIBLE);
					holderBig.llTopThread.setVisibility(View.GONE);
					
					// Roles 1 and 2 show the manage button and 0 hides it. Any other value leaves
					// the recycled visibility.
					if(userRole==1){
						holderBig.tvManager.setVisibility(View.VISIBLE);
					}else if(userRole==2){
						holderBig.tvManager.setVisibility(View.VISIBLE);
					}else if(userRole==0){
						holderBig.tvManager.setVisibility(View.GONE);
					}
					
					// The listener is attached for every role, even while the button is hidden.
					holderBig.tvManager.setOnClickListener(new AdapterThread$3(this, position));
					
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
					// HTML descriptions have their tags and non-breaking space entities removed.
					// Other content types are shown as received.
					if("html".equals(threads.get(position).getContentType())){
						str = CommonUtils.stripTags(str);
						str = str.replaceAll("&nbsp;", " ");
					}
					holderBig.tvContent.setText(str);
					
					//设置头像及名字
					if(threads.get(position).getUser()!=null){
						ImageLoader.getInstance().displayImage(threads.get(position).getUser().getLogo(),holderBig.ciCreator,CommonUtils.createImageOptions(R.drawable.logo_5_0));
						holderBig.tvAlias.setText(threads.get(position).getUser().getAlias());
						
						holderBig.ciCreator.setOnClickListener(new AdapterThread$4(this, position));
						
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
						// The counts are joined to "" to make text, because setText with an int
						// would be read as a resource id.
						holderBig.tvGiftNum.setText(""+threads.get(position).getCounter().getGift_count());
						holderBig.tvCommentNum.setText(""+threads.get(position).getCounter().getComment_count());
					}
					
					holderBig.llThread.setOnClickListener(new AdapterThread$5(this, position));
					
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
								
								holderBig.flVote.setOnClickListener(new AdapterThread$6(this, position));
								// The early return skips the video and picture blocks below, which
								// is why both were hidden just above.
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
					
					// Live info takes precedence over images: the picture strip is hidden whenever
					// live info exists.
					if(threads.get(position).getLiveInfo()!=null){//视频
						if(holderBig.flVote.getVisibility()!=View.VISIBLE){
							holderBig.flVideo.setVisibility(View.VISIBLE);
						}else{
							holderBig.flVideo.setVisibility(View.GONE);
						}
						holderBig.llPicThread.setVisibility(View.GONE);
						
						ImageLoader.getInstance().displayImage(threads.get(position).getLiveInfo().getCapture(), holderBig.ivVideo, CommonUtils.createImageOptions(R.drawable.iv_video_image_bg));
						
						holderBig.ivVideo.setOnClickListener(new AdapterThread$7(this, position));
					}else{
						holderBig.flVideo.setVisibility(View.GONE);
					//设置图片
						if(threads.get(position).getImgList()!=null){
							if(threads.get(position).getImgList().size()!=0){
								holderBig.llPicThread.setVisibility(View.VISIBLE);
								// Unused slots are INVISIBLE rather than GONE, so they still take
								// up space in the layout.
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
								holderBig.llPicThread.setOnClickListener(new AdapterThread$8(this, position));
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
}
