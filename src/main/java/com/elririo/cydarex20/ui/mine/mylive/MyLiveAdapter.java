/*
 * Binds each LiveDetail to an item_mine_live row: name, watch and praise counts, a location label
 * with distance from the app's stored position, a capture image, and a state badge. Rows are
 * inflated once and reused through the holder kept in the view's tag, so every field is reset on
 * each bind to avoid showing a previous item's values.
 */
package com.elririo.cydarex20.ui.mine.mylive;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elririo.cydarex20.BaseListAdapter;
import com.elririo.cydarex20.QKApplication;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.activity.LiveDetail;
import com.elririo.cydarex20.custom.diy.ImageGradient;
import com.elririo.cydarex20.util.CommonUtils;

import org.droidparts.annotation.inject.InjectView;
import org.droidparts.adapter.holder.ViewHolder;

public class MyLiveAdapter extends BaseListAdapter<LiveDetail> {

	public MyLiveAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.item_mine_live, null);
			
			convertView.setTag(new ItemHolder(this, convertView));
		}
		ItemHolder holder = (ItemHolder) convertView.getTag();
		// get item data
		LiveDetail live = data.get(position);

		holder.tvLive_name.setText(live.getName());
		// Counts are cleared first because a recycled row would otherwise keep the previous item's
		// numbers when this item has no counter.
		holder.tvUserWatched.setText("");
		holder.tvLike.setText("");
		if (live.getCounter() != null) {
			holder.tvUserWatched.setText(CommonUtils.formatCountLong(live
					.getCounter().getAccess_count()));
			holder.tvLike.setText(CommonUtils.formatCountLong(live.getCounter()
					.getPraise_count()));
		}

		holder.tvLoc.setText("");
		if (live.getLocationInfo() != null) {
			// The label appears only when both the address and the latitude are non-empty; the
			// distance text comes from CommonUtils.formatDistance with the item's lat and lng
			// against QKApplication.latitude and longitude.
			if (!"".equals(live.getLocationInfo().getAddr())
					&& !"".equals(live.getLocationInfo().getLat()))
				holder.tvLoc.setText(live.getLocationInfo().getLabel()
						+ " "
						+ CommonUtils.formatDistance(
								live.getLocationInfo().getLat(), live
										.getLocationInfo().getLng(),
								QKApplication.latitude, QKApplication.longitude));
		}

		ImageLoader.getInstance().displayImage(live.getCapture(),
				holder.ivCapture,
				CommonUtils.createImageOptions(R.drawable.iv_video_image_bg));
		
		// State 0 shows a red badge, -1 a blue badge, and any other value hides it; visibility is
		// set in every branch so a recycled row never keeps a stale badge.
		if (live.getLiveState() == 0) {
			holder.tvState.setVisibility(View.VISIBLE);
			holder.tvState.setText("直播LIVE");
			holder.tvState.setBackgroundResource(R.drawable.rnd_live_red);
		} else if (live.getLiveState() == -1){
			holder.tvState.setVisibility(View.VISIBLE);
			holder.tvState.setText("预告");
			holder.tvState.setBackgroundResource(R.drawable.rnd_live_blue);
		} else {
			holder.tvState.setVisibility(View.GONE);
		}

		return convertView;
	}

	static class ItemHolder extends ViewHolder {
		final MyLiveAdapter adapter;

		@InjectView(click = true, id = R.id.fl_live_list)
		private FrameLayout flLive_list;

		@InjectView(id = R.id.iv_capture)
		ImageGradient ivCapture;

		@InjectView(id = R.id.tv_live_name)
		TextView tvLive_name;

		@InjectView(id = R.id.tv_like)
		TextView tvLike;

		@InjectView(id = R.id.tv_user_watched)
		TextView tvUserWatched;

		@InjectView(id = R.id.tv_loc)
		TextView tvLoc;
		
		@InjectView(id = R.id.tv_state)
		TextView tvState;

		public ItemHolder(MyLiveAdapter adapter, View root) {
			super(root);
			this.adapter = adapter;
		}
	}
}
