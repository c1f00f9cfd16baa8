/*
 * Binds a list of LiveInfo entries to rows built from item_group_live. getView inflates a row only
 * when no recycled view is offered, and keeps a GroupLiveHolder in the view's tag. On every call
 * it writes the current position into the holder and refills capture, title, creator, topic,
 * counters, follow button, location and time. Clicks are handled in the holder, which calls back
 * into setFollowState and goImpromptuPlayer. setFollowState registers the adapter on the EventBus
 * before sending the request, and onAddCancelAttention unregisters it when the reply arrives.
 */
package com.elririo.cydarex20.ui.group;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.QKApplication;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.UserService;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.live.LiveInfo;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.util.AppNavigator;
import com.elririo.cydarex20.util.CommonUtils;
import com.elririo.cydarex20.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.bus.EventBus;

public class GroupLiveAdapter extends BaseAdapter {

	Context context;
	/**
	 * Starts empty, so getCount returns 0 until refreshLive is called. GroupLiveHolder reads this
	 * field directly to find the item behind a click.
	 */
	List<LiveInfo> liveList = new ArrayList<LiveInfo>();

	public GroupLiveAdapter(Context context) {
		this.context = context;
	}

	public void refreshLive(List<LiveInfo> liveList) {
		// The caller's list is stored by reference, so later changes to it show up at the next
		// notifyDataSetChanged.
		this.liveList = liveList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return liveList.size();
	}

	@Override
	public Object getItem(int position) {
		return liveList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the list index, so ids change when the list is replaced.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		GroupLiveHolder holder = null;
		// A recycled view already carries its holder in the tag, so inflation and view lookup
		// happen once per row view.
		if (convertView == null) {
			LayoutInflater inflater=LayoutInflater.from(context);
			convertView=inflater.inflate(R.layout.item_group_live, null);
			holder = new GroupLiveHolder(this, convertView);

			convertView.setTag(holder);
		} else {
			holder = (GroupLiveHolder) convertView.getTag();
		}
		// Must be reset on every bind: a recycled holder otherwise keeps the index of the row it
		// last showed, and its click handler would act on that item.
		holder.position = position;
		ImageLoader.getInstance().displayImage(
				liveList.get(position).getCapture(), holder.ivCapture,
				CommonUtils.getImageOptions(R.drawable.iv_video_image_bg));
		ImageLoader.getInstance().displayImage("", holder.ivPoster,
				CommonUtils.getImageOptions(R.drawable.poster));
		holder.tvTitle.setText(liveList.get(position).getName());
		// With no creator, the profile image and alias are left untouched and keep whatever the
		// recycled row showed before.
		if (liveList.get(position).getCreator() != null) {
			ImageLoader.getInstance().displayImage(
					liveList.get(position).getCreator().getLogo(),
					holder.ciProfile,
					CommonUtils.getImageOptions(R.drawable.logo_5_0));
			holder.tvAlias.setText(liveList.get(position).getCreator()
					.getAlias());
		}
		// 视频话题
		if (liveList.get(position).getAssociatedTopic() == null
				|| "".equals(liveList.get(position).getAssociatedTopic())) {
			// With no topic the label is hidden, and the listener set on an earlier bind stays
			// attached but cannot be tapped.
			holder.tvTopic.setVisibility(View.GONE);
		} else {
			holder.tvTopic.setVisibility(View.VISIBLE);
			holder.tvTopic.setText("  #"
					+ liveList.get(position).getAssociatedTopic().getTitle()
					+ "#  ");
			// The listener captures the final position of this bind, so it opens the topic of the
			// item shown at that time.
			holder.tvTopic.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AppNavigator.openTopic(liveList.get(position)
							.getAssociatedTopic().getId(), context);
				}
			});
		}

		// 观众人数及点赞人数
		if (liveList.get(position).getCounter() != null) {
			// The counts are turned into text; with no counter both fields are blanked so old
			// numbers from a recycled row are not shown.
			holder.tvWatchCount.setText(""
					+ String.valueOf(liveList.get(position).getCounter()
							.getAccess_count()));
			holder.tvPraiseCount.setText(""
					+ String.valueOf(liveList.get(position).getCounter()
							.getPraise_count()));
		} else {
			holder.tvWatchCount.setText("");
			holder.tvPraiseCount.setText("");
		}
		
		//添加关注
		if(liveList.get(position).getCreator() != null && liveList.get(position).getCreator().getId()!=AppSession.getInstance().getCurrentUser().getId()){
			// The button is shown only when a creator exists and is not the logged-in user. follow
			// == 0 gives an orange, clickable "+关注"; any other value gives a gray, disabled "已关注".
			holder.tvWatch.setVisibility(View.VISIBLE);
			if (liveList.get(position).getCreator().getFollow() == 0) {
				holder.tvWatch.setText("+关注");
				holder.tvWatch.setClickable(true);
				holder.tvWatch.setTextColor(Color.parseColor("#ff7e3a"));
				holder.tvWatch.setBackgroundResource(R.drawable.a_btn_orange);
			} else {
				holder.tvWatch.setText("已关注");
				holder.tvWatch.setClickable(false);
				holder.tvWatch.setTextColor(Color.GRAY);
				holder.tvWatch
						.setBackgroundResource(R.drawable.a_btn_gray);
			}
		}else{
			holder.tvWatch.setVisibility(View.GONE);
		}
		
		// 直播地点
		if (liveList.get(position).getLocationInfo() == null
				|| "".equals(liveList.get(position).getLocationInfo()
						.getAddr())
				|| "".equals(liveList.get(position).getLocationInfo()
						.getLat())) {
			// The location is hidden when there is no location info, or when its addr or lat is an
			// empty string; the text is also cleared.
			holder.tvLocation.setVisibility(View.GONE);
			holder.ivLoc.setVisibility(View.GONE);
			holder.tvLocation.setText("");
		} else {
			holder.tvLocation.setVisibility(View.VISIBLE);
			holder.ivLoc.setVisibility(View.VISIBLE);
			// Shows the label, a space, then the result of CommonUtils.getDistance between the
			// live's coordinates and the coordinates held in QKApplication.
			holder.tvLocation.setText(liveList.get(position).getLocationInfo()
					.getLabel()
					+ " "
					+ CommonUtils.getDistance(
							liveList.get(position).getLocationInfo().getLat(),
							liveList.get(position).getLocationInfo().getLng(),
							QKApplication.latitude,
							QKApplication.longitude));
		}
		// With no create time the date field is not written and keeps any earlier text.
		if (liveList.get(position).getCreate_time() != null) {
			holder.tvData.setText(CommonUtils.formatTime(liveList
					.get(position).getCreate_time().getTime()));
		}
		return convertView;
	}

	/**
	 * Registration comes before the request so the reply event can reach this adapter. A state of
	 * 0 is sent as false, and any other value as true.
	 */
	final void setFollowState(int userId, int state) {
		EventBus.registerAnnotatedReceiver(this);
		UserService.setFollow(userId, state != 0);
	}

	@ReceiveEvents(name = "UserService.EVT_ATTENTTION")
	private void onAddCancelAttention(String location, Object response) {
		// Unregistering first means the adapter handles one reply per setFollowState call. A
		// success is silent; an HTTP failure or any result other than RESULT_OK shows a toast.
		EventBus.unregisterAnnotatedReceiver(this);
		LogMessage event = (LogMessage) response;
		if (event.getStatus().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.show(context, event.getErrorMessage());
		} else {
			Result result = (Result) event.getData();
			String res = result.getResult();
			if (!"RESULT_OK".equals(res)) {
				ToastUtils.show(context,  ApiConfig.getResultMessage(res));
			}
		}

	}

	/**
	 * 跳转仓促直播
	 */
	public void goImpromptuPlayer(LiveInfo liveInfo) {
		// Opens the player by the live's id only; the rest of the LiveInfo is not passed on.
		AppNavigator.openImpromptuPlayer(liveInfo.getId(), context);
	}
}
