/*
 * Lists rrb entries for a movie and adds one blank row at the end. refreashData copies a new list
 * into items and redraws. getView inflates a fresh row on each call and fills an RrbHolder, whose
 * click on the live-show area opens the player through AppNavigator with that row's id.
 * refreashRate and setData only store values, and refreashRate also redraws.
 */
package com.elririo.cydarex20.ui.theme.thememovie;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elririo.cydarex20.QKApplication;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.live.RrbGetResponse;
import com.elririo.cydarex20.custom.RoundRectImageView;
import com.elririo.cydarex20.util.CommonUtils;
import com.elririo.cydarex20.util.AppNavigator;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.inject.InjectView;
import org.droidparts.adapter.holder.ViewHolder;
import org.droidparts.util.L;

public class MovieRrbAdapter extends BaseAdapter {
	/**
	 * Kept separate from the caller's list: refreashData clears it and copies the elements in.
	 */
	private List<RrbGetResponse> items = new ArrayList<RrbGetResponse>();

	Context context;
	View headerView;
	private long movieId;

	public MovieRrbAdapter(Context context) {
		this.context = context;
		headerView = LayoutInflater.from(context).inflate(
				R.layout.item_renrenbo_my, null);

	}

	public void refreashData(List<RrbGetResponse> list) {
		items.clear();
		items.addAll(list);
		notifyDataSetChanged();
	}

	/**
	 * Movie rating pushed in from MovieDetailActivity.fillData; each set redraws the list.
	 */
	float rate;

	public void refreashRate(float rate) {
		this.rate = rate;
		notifyDataSetChanged();
	}

	public void setData(long movieId) {
		this.movieId = movieId;
	}

	@Override
	public int getCount() {
		// One more than the items, for the blank row at the end: with 3 items the count is 4 and
		// position 3 is the blank row.
		return items.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return items;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so every call inflates a new row and injects a new holder.
		View v = LayoutInflater.from(context).inflate(R.layout.item_renreobo_,
				null);
		RrbHolder holder = new RrbHolder(v);

		// The last position is the blank row: tvBlank shows and the entry layout is hidden.
		if (position == items.size()) {
			holder.rlRoot.setVisibility(View.GONE);
			holder.tvBlank.setVisibility(View.VISIBLE);
		} else {

			RrbGetResponse o = items.get(position);
			// The id is kept on the holder so that a click opens this row's live.
			holder.liveId = o.getId();

			holder.tvBlank.setVisibility(View.GONE);
			holder.rlRoot.setVisibility(View.VISIBLE);
			holder.tvUser_name.setText(o.getName());
			holder.tvLive_name.setText(o.getUserName());
			ImageLoader.getInstance().displayImage(o.getCapture(),
					holder.ivLive_capture,
					CommonUtils.getImageOptions(R.drawable.iv_video_image_bg));

			// The location is hidden when it is missing or when its address or latitude is an
			// empty string. Otherwise it shows the label plus the distance from the position held
			// in QKApplication.
			if (o.getLocation() == null
					|| "".equals(o.getLocation().getAddr())
					|| "".equals(o.getLocation().getLat())) {
				holder.ivLoc.setVisibility(View.GONE);
				holder.tvLoc.setText("");
			} else {
				holder.ivLoc.setVisibility(View.VISIBLE);
				holder.tvLoc.setText(o.getLocation().getLabel()
						+ " "
						+ CommonUtils.getDistance(o.getLocation().getLat(), o
								.getLocation().getLng(), QKApplication.latitude,
								QKApplication.longitude));
			}
			long time = o.getLiveStart();
			holder.tvPosttime.setText(CommonUtils.formatTime(time));
			holder.tvAccess_count.setText(String.valueOf(o.getAccess_count()));
			holder.tvPraise_count
					.setText(String.valueOf(o.getPraise_count()));

			// 有分就显示，没分就不显示
			if (o.getMovieRating() == 0)
				holder.tvScore.setVisibility(View.GONE);
			else {
				holder.tvScore.setVisibility(View.VISIBLE);
				holder.tvScore.setText(o.getMovieRating() + "分");
			}

		}
		return v;
	}

	/**
	 * ViewHolder injects the views, and click = true on llLive_show sends its clicks to onClick.
	 */
	class RrbHolder extends ViewHolder implements View.OnClickListener {

		long liveId;
		@InjectView(click = true, id = R.id.ll_live_show)
		LinearLayout llLive_show;
		@InjectView(id = R.id.rl_root)
		RelativeLayout rlRoot;
		@InjectView(id = R.id.tv_blank)
		TextView tvBlank;
		@InjectView(id = R.id.iv_live_capture)
		RoundRectImageView ivLive_capture;
		@InjectView(id = R.id.tv_user_name)
		TextView tvUser_name;
		@InjectView(id = R.id.tv_live_name)
		TextView tvLive_name;
		@InjectView(id = R.id.iv_loc)
		ImageView ivLoc;
		@InjectView(id = R.id.tv_loc)
		TextView tvLoc;
		@InjectView(id = R.id.tv_posttime)
		TextView tvPosttime;

		@InjectView(id = R.id.tv_access_count)
		TextView tvAccess_count;
		@InjectView(id = R.id.tv_praise_count)
		TextView tvPraise_count;

		@InjectView(id = R.id.tv_score)
		TextView tvScore;

		public RrbHolder(View view) {
			super(view);
		}

		@Override
		public void onClick(View v) {

			if (v == llLive_show) {
				AppNavigator.openImpromptuPlayer(liveId, context);

			} else {
				L
						.w("unknown view,%s", v
								.toString());
			}

		}

	}
}
