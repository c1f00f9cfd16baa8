/*
 * Shows a ranked list of discovery activities. refreshData swaps in the list and redraws it.
 * getView fills each row with a cover image, counts and a medal and rank number chosen by the
 * row's position. Tapping a row opens the activity detail screen, or in "live_square" mode fetches
 * a shared activity in the background and waits for the reply event. shareGetOne registers this
 * adapter on the event bus before the request, and onShareGetOne unregisters it on the first
 * reply, so each tap is paired with one response.
 */
package com.elririo.cydarex20.ui.discovery;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.activity.ActivityInfo;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.discovery.DisActivityInfo;
import com.elririo.cydarex20.api.activity.ActivityApi;
import com.elririo.cydarex20.custom.AnimateFirstDisplayListener;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.util.CommonUtils;
import com.elririo.cydarex20.util.BackgroundExecutor;
import com.elririo.cydarex20.util.ToastUtils;
import com.elririo.cydarex20.ui.activity.play.VideoPlayActivity;
import com.elririo.cydarex20.ui.theme.themeactivity.ActivityDetailActivity;

import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.bus.EventBus;

public class DiscoveryActivityLvAdapter extends BaseAdapter {

	Context context;
	/**
	 * Mode string, compared with "live_square" to decide whether the rank text is shown and what a
	 * row tap does.
	 */
	String what;
	/**
	 * Only the value 1 switches shareGetOne to the first-tab request; any other value uses the
	 * general one.
	 */
	int tabIndex;
	private List<DisActivityInfo> data;
	// 活动封面图片缓存
	private DisplayImageOptions imageOptions;
	/**
	 * One listener instance is shared by all rows, so the loader's first-display animation is
	 * handled in one place for every cover.
	 */
	AnimateFirstDisplayListener animateDisplayListener;

	public DiscoveryActivityLvAdapter(Context context, String what,
			int tabIndex) {
		this.context = context;
		this.what = what;
		this.tabIndex = tabIndex;
		animateDisplayListener = new AnimateFirstDisplayListener();
		// The same placeholder is used for an empty URI, while loading and on failure. RGB_565
		// uses 2 bytes per pixel instead of 4, and corners are rounded with a radius of 5.
		imageOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.iv_video_image_bg)
				.showImageOnLoading(R.drawable.iv_video_image_bg)
				.showImageOnFail(R.drawable.iv_video_image_bg).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new RoundedBitmapDisplayer(5)).build();
	}

	/**
	 * Stores the given list reference itself and redraws; passing null makes the list show no
	 * rows.
	 */
	public void refreshData(List<DisActivityInfo> data) {
		this.data = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so the adapter can be attached before any data has arrived.
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data == null ? null : data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as its id, since the items carry no separate stable key here.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		// New rows inflate the layout and cache their views in a Holder; recycled rows take the
		// Holder back from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.discovery_activity_lv_adapter_item_layout, null);
			holder = new Holder();
			holder.ivActivityCapture = (ImageView) convertView
					.findViewById(R.id.iv_activity_capture);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tvRanking = (TextView) convertView
					.findViewById(R.id.tv_ranking);
			holder.ivRanking = (ImageView) convertView
					.findViewById(R.id.iv_ranking);
			holder.tvAccess = (TextView) convertView
					.findViewById(R.id.tv_access_num);
			holder.tvPraise = (TextView) convertView
					.findViewById(R.id.tv_praise_num);
			holder.tvAddress = (TextView) convertView
					.findViewById(R.id.tv_address);
			// Rank visibility is set only at inflation, because `what` is fixed for the adapter's
			// lifetime and recycled rows keep the right state.
			if (what.equals("live_square")) {
				holder.tvRanking.setVisibility(View.GONE);
			} else {
				holder.tvRanking.setVisibility(View.VISIBLE);
			}
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Every field below is rebound on each call, because a recycled view still holds the
		// previous row's values.
		final DisActivityInfo info = data.get(position);
		holder.tvTitle.setText(info.getName());
		holder.tvTime.setText(CommonUtils.formatTime(info.getCreate_time()));
		holder.tvAccess.setText("" + info.getAccess_count());
		holder.tvPraise.setText("" + info.getPraise_count());
		ImageLoader.getInstance().displayImage(info.getLogo(),
				holder.ivActivityCapture, imageOptions, animateDisplayListener);
		// Positions 0, 1 and 2 get medals 1 to 3 with their own text colours; every later position
		// shares medal 4 and grey text. For example, position 5 shows a grey "6".
		if (position == 0) {
			holder.tvRanking.setTextColor(0xFFFF3131);
			holder.ivRanking.setBackgroundResource(R.drawable.big_medal1);
		} else if (position == 1) {
			holder.tvRanking.setTextColor(0xFFFE7B2C);
			holder.ivRanking.setBackgroundResource(R.drawable.big_medal2);
		} else if (position == 2) {
			holder.tvRanking.setTextColor(0xFFFFB171);
			holder.ivRanking.setBackgroundResource(R.drawable.big_medal3);
		} else {
			holder.tvRanking.setTextColor(0xffdedede);
			holder.ivRanking.setBackgroundResource(R.drawable.big_medal4);
		}
		// The addition runs before the string concatenation, so position 0 displays "1".
		holder.tvRanking.setText(position + 1 + "");
		// A fresh listener on each bind captures this row's info, so a recycled view never acts on
		// the row it showed before.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (what.equals("live_square")) {
					shareGetOne(info.getId());
				} else {
					Intent intent = new Intent(context,
							ActivityDetailActivity.class);
					intent.putExtra("activityId",
							info.getId());
					context.startActivity(intent);
				}

			}
		});
		return convertView;
	}

	/**
	 * Registration happens before the background request starts, so the reply event cannot arrive
	 * while no receiver is listening.
	 */
	final void shareGetOne(final long activityId) {
		EventBus.registerAnnotatedReceiver(this);
		BackgroundExecutor.getInstance().execute(new Runnable() {

			@Override
			public void run() {
				if (tabIndex == 1) {
					ActivityApi.getShareOneForFirstTab(activityId);
				} else {
					ActivityApi.getShareOne(activityId);
				}
			}
		});
	}

	/**
	 * Unregisters first, so the receiver stays inactive until the next tap. A failed HTTP status
	 * shows its message. An OK result whose ActivityInfo has a nonzero id is marked "jixing" and
	 * opened in the player with "from" set to "share". Otherwise the code shows a fixed text or
	 * the message mapped from the result code.
	 */
	@ReceiveEvents(name = "ActivityBusiness.EVT_SHARE_GETONE")
	private void onShareGetOne(String event, Object data) {
		EventBus.unregisterAnnotatedReceiver(this);
		LogMessage responseEvent = (LogMessage) data;
		if (responseEvent.getStatus().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.show(this.context, responseEvent.getMessage());
		} else {
			Result result = (Result) responseEvent.getData();
			final String resultCode = result.getResult();
			if ("RESULT_OK".equals(resultCode)) {
				final ActivityInfo info = (ActivityInfo) result.getValue();
				// An id of 0 is treated the same as no activity.
				if (info != null && info.getId() != 0) {
					info.setVideo_type("jixing");
					Intent intent = new Intent(this.context,
							VideoPlayActivity.class);
					intent.putExtra("from", "share");
					intent.putExtra("activityInfo", info);
					this.context.startActivity(intent);
				} else {
					ToastUtils.show(this.context, "无法观看");
				}
			} else {
				ToastUtils.show(this.context,
						ApiConfig.getResultMessage(resultCode));
			}
		}
	}

	class Holder {
		ImageView ivActivityCapture;
		TextView tvTitle;
		TextView tvTime;
		TextView tvRanking;
		ImageView ivRanking;
		TextView tvAccess;
		TextView tvPraise;
		TextView tvAddress;
	}
}
