/*
 * Renders a group's LiveInfo entries as list rows showing cover, title, creator avatar and alias,
 * topic link, counters, follow button, location with distance, and creation time. Row views are
 * recycled through a Holder stored in the view tag. The holder's position is rebound on every
 * getView, so its click handler acts on the row currently shown. A follow tap registers the
 * adapter on the droidparts EventBus only for that one request, and the UserService.EVT_ATTENTTION
 * handler unregisters it again.
 */
package com.elririo.cydarex20.ui.group;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.QKApplication;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.UserService;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.live.LiveInfo;
import com.elririo.cydarex20.custom.CircleImageView;
import com.elririo.cydarex20.custom.diy.ImageGradient;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.util.AppNavigator;
import com.elririo.cydarex20.util.CommonUtils;
import com.elririo.cydarex20.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.adapter.holder.ViewHolder;

/**
 * @desc 直播列表适配器
 * 
 * @class GroupLiveListAdapter
 * 
 */
public class GroupLiveListAdapter extends BaseAdapter {

	/**
	 * Replaced wholesale by refreshLive; starts empty so getCount returns 0 before the first page.
	 */
	List<LiveInfo> lives = new ArrayList<>();
	Context context;

	public GroupLiveListAdapter(Context context) {
		super();
		this.context = context;
	}

	public void refreshLive(List<LiveInfo> lives) {
		// The caller's list is kept by reference, not copied, then the list view is told to
		// re-bind.
		this.lives = lives;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return lives.size();
	}

	@Override
	public Object getItem(int position) {
		return lives.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just row positions.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		// A view is inflated only when none is recycled; the Holder rides in its tag, so a reused
		// view skips the view lookups.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_group_live, null);
			holder = new Holder(this, convertView);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Rebinding the position here makes Holder.onClick read the entry shown now, not the one
		// the view was first built for.
		holder.position = position;

		// 封面
		ImageLoader.getInstance().displayImage(
				lives.get(position).getCapture(),
				holder.ivCapture,
				CommonUtils
						.createImageOptions(R.drawable.iv_video_image_bg));
		// 标题
		holder.tvTitle.setText(lives.get(position).getName());
		// 头像
		if (lives.get(position).getCreator() != null) {
			ImageLoader.getInstance().displayImage(
					lives.get(position).getCreator().getLogo(),
					holder.ciProfile,
					CommonUtils.createImageOptions(R.drawable.logo_5_0));
			// 用户名
			holder.tvAlias.setText(lives.get(position).getCreator().getAlias());
		}

		// 主题
		if (lives.get(position).getAssociatedTopic() != null
				&& !"".equals(lives.get(position).getAssociatedTopic())) {
			holder.tvTopic.setVisibility(View.VISIBLE);
			holder.tvTopic.setText("  #" + lives.get(position).getAssociatedTopic().getTitle() + "#  ");
			// A fresh listener is set on each bind; it captures the final position, so it opens
			// the topic of this row.
			holder.tvTopic.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// jump topic
					AppNavigator.openTopic(lives.get(position)
							.getAssociatedTopic().getId(), context);
				}
			});
		} else {
			holder.tvTopic.setVisibility(View.GONE);
		}

		// 观看数
		if (lives.get(position).getCounter() != null) {
			// Counters are converted to text; when the counter is missing both are blanked so a
			// recycled row shows no old numbers.
			holder.tvWatchCount.setText(""
					+ String.valueOf(lives.get(position).getCounter()
							.getAccess_count()));
			// 赞数
			holder.tvPraiseCount.setText("" + String.valueOf(lives.get(position).getCounter()
					.getPraise_count()));
		} else {
			holder.tvWatchCount.setText("");
			holder.tvPraiseCount.setText("");
		}
		// 关注
		if (lives.get(position).getCreator() != null
				&& lives.get(position).getCreator().getId() != AppSession.getInstance()
				.getCurrentUser().getId()) {
			holder.tvWatch.setVisibility(View.VISIBLE);
			// 是否关注的状态
			if (lives.get(position).getCreator().getFollow() == 0) {
				holder.tvWatch.setText("+关注");
				holder.tvWatch.setClickable(true);// 设置可以点击
				holder.tvWatch.setTextColor(Color.parseColor("#ff7e3a"));
				holder.tvWatch
						.setBackgroundResource(R.drawable.a_btn_orange);
			} else {
				holder.tvWatch.setText("已关注");
				holder.tvWatch.setClickable(false);// 不可点击
				holder.tvWatch.setTextColor(Color.GRAY);
				holder.tvWatch.setBackgroundResource(R.drawable.a_btn_gray);
			}

		} else {
			holder.tvWatch.setVisibility(View.GONE);
		}
		// 地址
		if (lives.get(position).getLocationInfo() != null
				&& !"".equals(lives.get(position).getLocationInfo().getAddr())
				&& !"".equals(lives.get(position).getLocationInfo().getLat())) {
			holder.tvLocation.setVisibility(View.VISIBLE);
			holder.ivLoc.setVisibility(View.VISIBLE);
			String s = CommonUtils.formatDistance(lives.get(position).getLocationInfo().getLat(),
					lives.get(position).getLocationInfo().getLng(),
					QKApplication.latitude, QKApplication.longitude);
			String location = lives.get(position).getLocationInfo().getLabel() + " "+s;
			holder.tvLocation.setText(location);

		} else {
			holder.tvLocation.setVisibility(View.GONE);
			holder.ivLoc.setVisibility(View.GONE);
			holder.tvLocation.setText("");
		}

		// 时间
		if (lives.get(position).getCreate_time() != null) {
			holder.tvData.setText(CommonUtils.formatMonthDayHourMinute(lives
					.get(position).getCreate_time().getTime()));
		}

		return convertView;
	}

	// 添加关注
	final void requestFollow(int userId, int unfollow) {
		// The adapter listens only while a follow request is pending. The Holder passes 0 for
		// unfollow, so setFollow receives false.
		org.droidparts.bus.EventBus.registerAnnotatedReceiver(this);
		UserService.setFollow(userId, unfollow != 0);
	}

	// 添加关注
	@ReceiveEvents(name = "UserService.EVT_ATTENTTION")
	private void onAddCancelAttention(String businessName, Object data) {
		// Unregistering first stops further events until the next request. Only failures are
		// reported, because the Holder already switched the button to its followed look.
		org.droidparts.bus.EventBus.unregisterAnnotatedReceiver(this);
		LogMessage message = (LogMessage) data;
		if (message.getMessage().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.showToast(context, message.getCategory());
		} else {
			Result result = (Result) message.getData();
			String resultCode = result.getResult();
			if (!"RESULT_OK".equals(resultCode)) {
				ToastUtils.showToast(context,
						ApiConfig.getResultMessage(resultCode));
			}
		}

	}

	/**
	 * Holds one row's injected views and handles taps on the three views injected with click =
	 * true: avatar, follow button and row body.
	 */
	class Holder extends ViewHolder implements View.OnClickListener {
		final GroupLiveListAdapter adapter;

		@InjectView(id = R.id.rl_group_data)
		RelativeLayout rlData;

		@InjectView(id = R.id.tv_group_topic)
		TextView tvTopic;

		@InjectView(id = R.id.civ_group_profile, click = true)
		CircleImageView ciProfile;

		@InjectView(id = R.id.tv_group_contact_titel)
		TextView tvTitle;

		@InjectView(id = R.id.tv_group_alias)
		TextView tvAlias;

		@InjectView(id = R.id.tv_group_watch, click = true)
		TextView tvWatch;

		@InjectView(id = R.id.tv_group_prise_count)
		TextView tvWatchCount;

		@InjectView(id = R.id.iv_group_capture)
		ImageGradient ivCapture;

		@InjectView(id = R.id.tv_group_data)
		TextView tvData;

		@InjectView(id = R.id.tv_group_location)
		TextView tvLocation;

		@InjectView(id = R.id.tv_group_watch_count)
		TextView tvPraiseCount;

		// 位置
		@InjectView(id = R.id.iv_group_big_loc)
		ImageView ivLoc;

		// 直播条目
		@InjectView(id = R.id.ll_group_live, click = true)
		LinearLayout llLive;

		/**
		 * Overwritten by getView on each bind.
		 */
		int position;

		public Holder(GroupLiveListAdapter adapter, View convertView) {
			super(convertView);
			this.adapter = adapter;
		}

		@Override
		public void onClick(View view) {
			if (view == ciProfile) {
				if (lives.get(position).getCounter() != null) {
					// 进入创建者主页
					AppNavigator.openOtherUserInfo(lives.get(position)
							.getCreator().getId(), adapter.context);
				}
			} else if (view == tvWatch) {
				// The request is sent and the entry's follow is set to 1 immediately, so later
				// binds of this row show the followed state.
				requestFollow(lives.get(position).getCreator().getId(), 0);
				lives.get(position).getCreator().setFollow(1);
				tvWatch.setText("已关注");
				tvWatch.setClickable(false);
				tvWatch.setTextColor(Color.GRAY);
				tvWatch.setBackgroundResource(R.drawable.a_btn_gray);

			} else if (view == llLive) {
				// 直播
				adapter.goImpromptuPlayer(lives.get(position));
			}
		}
	}

	/**
	 * Opens the player for the tapped live by its id.
	 */
	public void goImpromptuPlayer(LiveInfo live) {
		AppNavigator.openImpromptuPlayer(live.getId(), context);
	}
}
