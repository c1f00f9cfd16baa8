/*
 * Binds a list of SimpleActivityInfo records to ListView rows. refreshData replaces the backing
 * list and notifies the view, and getCount and getItem treat a null list as empty. getView
 * inflates or reuses a row and caches its child views in a Holder. It then fills in text, starts
 * image loads and attaches two click handlers that open other activities with the record's ids.
 * The stored Context is used both for inflating and for starting those activities.
 */
package com.elririo.cydarex20.ui.discovery;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.activity.ActivityCounter;
import com.elririo.cydarex20.bean.activity.SimpleActivityInfo;
import com.elririo.cydarex20.custom.AnimateFirstDisplayListener;
import com.elririo.cydarex20.custom.CircleImageView;
import com.elririo.cydarex20.ui.theme.themeactivity.ActivityDetailActivity;
import com.elririo.cydarex20.ui.othersinfo.OthersInfoActivity;
import com.elririo.cydarex20.util.CommonUtils;

import java.util.Calendar;
import java.util.List;

public class QuKeMomentsLvAdapter extends BaseAdapter {
	private List<SimpleActivityInfo> data;
	Context context;
	private DisplayImageOptions imageOptions;
	private DisplayImageOptions profileImageOptions;
	/**
	 * One listener instance is shared by every image load this adapter starts.
	 */
	AnimateFirstDisplayListener animateDisplayListener ;

	public QuKeMomentsLvAdapter(Context context) {

		this.context = context;
		animateDisplayListener = new AnimateFirstDisplayListener();
		// Both option sets are built once here rather than per row. The capture image uses the
		// video background drawable and the avatar uses the default profile drawable.
		imageOptions = CommonUtils
				.createImageOptions(R.drawable.iv_video_image_bg);
		profileImageOptions = CommonUtils
				.createImageOptions(R.drawable.default_profile);

	}

	/**
	 * Keeps the caller's list reference as is, so getCount and getView read whatever that list
	 * holds when they next run.
	 */
	public void refreshData(List<SimpleActivityInfo> data) {
		this.data = data;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Before the first refreshData, or after passing null, the list shows no rows.
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data == null ? null : data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is only the position, so ids do not follow a record when refreshData reorders or
		// replaces the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			// Inflated without a parent, so the item root's layout_* attributes are not turned
			// into layout params.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.quke_moments_lv_adapter_item_layout, null);
			holder = new Holder();

			holder.ivActivityCapture = (ImageView) convertView
					.findViewById(R.id.iv_activity_capture);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tvDistance = (TextView) convertView
					.findViewById(R.id.tv_distance);
			holder.tvAccess = (TextView) convertView
					.findViewById(R.id.tv_access_num);
			holder.tvPraise = (TextView) convertView
					.findViewById(R.id.tv_praise_num);
			holder.tvAddress = (TextView) convertView
					.findViewById(R.id.tv_address);
			holder.tvCreator = (TextView) convertView
					.findViewById(R.id.tv_creator);
			holder.tvTag = (TextView) convertView.findViewById(R.id.tv_tag);
			holder.tvPublishTimeDay = (TextView) convertView
					.findViewById(R.id.tv_publish_time_day);
			holder.tvPublishTimeMonth = (TextView) convertView
					.findViewById(R.id.tv_publish_time_month);
			holder.ivProfile = (CircleImageView) convertView
					.findViewById(R.id.iv_profile);

			// The tag carries the Holder, so the else branch's cast depends on every recycled view
			// having been inflated here.
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// Reached only for positions below getCount, so data is non-null here.
		final SimpleActivityInfo info = data.get(position);

		holder.tvTitle.setText(info.getName());
		holder.tvTime.setText("时间 : "
				+ CommonUtils.formatTime(info.getStartTime()));

		// Both image loads run asynchronously into views that may be recycled, and each bind
		// starts a new load for the current record.
		ImageLoader.getInstance().displayImage(info.getCapture(),
				holder.ivActivityCapture, imageOptions, animateDisplayListener);

		ImageLoader.getInstance().displayImage(info.getLogo(),
				holder.ivProfile, profileImageOptions, animateDisplayListener);

		ActivityCounter videoCounter = info.getVideoCounter();
		// The empty-string concatenation makes these calls use the String overload of setText,
		// because an int argument would be read as a resource id.
		holder.tvPraise.setText(videoCounter.getPraise_count() + "");
		holder.tvAccess.setText(videoCounter.getAccess_count() + "");

		String addr = info.getAddr();
		holder.tvAddress.setText("地址 : " + addr);

		holder.tvTitle.setText(info.getName());
		holder.tvCreator.setText(info.getUserAlias());
		holder.tvTag.setText("标签 : "
				+ CommonUtils.joinTags(info.getTagList()));

		// Uses the device's default time zone. For example, day 5 becomes "05". Calendar.MONTH is
		// zero-based, so March (2) becomes 3.
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(info.getCreateTime());
		int day = cal.get(Calendar.DAY_OF_MONTH);
		if (day < 10) {
			holder.tvPublishTimeDay.setText("0" + day);
			holder.tvPublishTimeMonth.setText("0" + (cal.get(Calendar.MONTH) + 1)
					+ "月");
		} else {
			holder.tvPublishTimeDay.setText(day + "");
			holder.tvPublishTimeMonth.setText((cal.get(Calendar.MONTH) + 1)
					+ "月");
		}
		// Sets the month text again from the month alone, so it is the final month text. For
		// example, 9 gives "09月" and 12 gives "12月".
		if (cal.get(Calendar.MONTH) + 1 < 10) {
			holder.tvPublishTimeMonth.setText("0" + (cal.get(Calendar.MONTH) + 1)
					+ "月");
		} else {
			holder.tvPublishTimeMonth.setText((cal.get(Calendar.MONTH) + 1)
					+ "月");
		}

		// The listeners are reattached on every bind so that a recycled row opens the record it
		// now shows, through the captured final info.
		holder.ivProfile.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, OthersInfoActivity.class);
				intent.putExtra("userId", info.getUserId());
				context.startActivity(intent);
			}
		});

		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ActivityDetailActivity.class);
				intent.putExtra("id", info.getId());
				context.startActivity(intent);
			}
		});

		return convertView;
	}

	/**
	 * Holds a row's child views so findViewById runs once per inflated row, not on every bind.
	 */
	class Holder {
		ImageView ivActivityCapture;
		TextView tvPraise;
		TextView tvAccess;
		TextView tvTitle;
		TextView tvTime;
		TextView tvDistance;
		TextView tvAddress;
		TextView tvCreator;
		TextView tvTag;
		CircleImageView ivProfile;
		TextView tvPublishTimeDay;
		TextView tvPublishTimeMonth;
	}

}
