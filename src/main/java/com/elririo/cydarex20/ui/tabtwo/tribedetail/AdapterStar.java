/*
 * Lists news entries, each with a cover image, title, publish time, view count, and the author's
 * alias and avatar, and opens the matching screen when a row is tapped. Data arrives through
 * refreshData into the adapter's own list. getView binds each row from that list through a holder
 * cached as the view's tag. On a tap, the holder takes the position saved at bind time and uses
 * the entry's type string to choose one of three navigator calls.
 */
package com.elririo.cydarex20.ui.tabtwo.tribedetail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.thread.TribeNewsResponse;
import com.elririo.cydarex20.custom.CircleImageView;
import com.elririo.cydarex20.custom.RoundRectImageView;
import com.elririo.cydarex20.util.AppNavigator;
import com.elririo.cydarex20.util.CommonUtils;

import org.droidparts.adapter.holder.ViewHolder;
import org.droidparts.annotation.inject.InjectView;

import java.util.ArrayList;
import java.util.List;

public class AdapterStar extends BaseAdapter {

	/**
	 * The adapter keeps its own list, which refreshData clears and refills. getView and the tap
	 * handler both read from it.
	 */
	List<TribeNewsResponse> responses = new ArrayList<TribeNewsResponse>();
	Context context;
	public AdapterStar(Context context) {
		this.context = context;
	}
	/**
	 * Replaces the rows with a copy of resps and then redraws. An empty list clears the view.
	 */
	public void refreshData(List<TribeNewsResponse> resps){
		this.responses.clear();
		this.responses.addAll(resps);
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return responses.size();
	}

	@Override
	public Object getItem(int position) {
		return responses.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_tribe_star, null);
			holder = new ItemHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ItemHolder) convertView.getTag();
		}
		TribeNewsResponse response = responses.get(position);
		holder.position = position;
		holder.tvName.setText(response.getName());
		holder.tvName.setMaxLines(2);
		// The time and author fields are filled only when their data exists; otherwise those
		// views are cleared.
		if (response.getPublishTime()!=null) {
			holder.tvTime.setText(CommonUtils.formatTime(response.getPublishTime().getTime()));
		} else {
			holder.tvTime.setText("");
		}
		// The access count goes through formatCount before it is shown. Unlike the time and the
		// author, the counter is read with no null check, so every entry must carry one.
		holder.tvWatched.setText(CommonUtils.formatCount(response.getCounter().getAccess_count()));
		if (response.getUser()!=null) {
			holder.tvAlias.setText(response.getUser().getAlias());
			ImageLoader.getInstance().displayImage(response.getUser().getLogo(), holder.ciCreator,
					CommonUtils.getImageOptions(R.drawable.logo_5_0));
		} else {
			holder.tvAlias.setText("");
			// The loader is still called, with no URI, instead of being skipped. This way a
			// recycled row's avatar slot gets the same placeholder options and is not left
			// untouched.
			ImageLoader.getInstance().displayImage(null, holder.ciCreator,
					CommonUtils.getImageOptions(R.drawable.logo_5_0));
		}
		// The cover is loaded last with its own placeholder, separate from the avatar's.
		ImageLoader.getInstance().displayImage(response.getCapture(), holder.ivProfile,
				CommonUtils.getImageOptions(R.drawable.group_bg));
		return convertView;
	}
	
	class ItemHolder extends ViewHolder implements OnClickListener{
		/**
		 * The click flag here is what routes taps on the whole row to onClick, and the check below
		 * relies on it.
		 */
		@InjectView(id = R.id.rl_star_item,click = true)
		RelativeLayout rlStar;
		@InjectView(id = R.id.iv_star_profile)
		RoundRectImageView ivProfile;
		@InjectView(id = R.id.tv_star_name)
		TextView tvName;
		@InjectView(id = R.id.tv_star_watch_number)
		TextView tvWatched;
		@InjectView(id = R.id.tv_star_time)
		TextView tvTime;
		@InjectView(id = R.id.tv_star_alias)
		TextView tvAlias;
		@InjectView(id = R.id.ci_star_creator)
		CircleImageView ciCreator;
		
		/**
		 * This is rewritten on each bind so that a tap on a recycled row reads the entry now
		 * shown.
		 */
		int position;
		
		public ItemHolder(View view) {
			super(view);
		}

		@Override
		public void onClick(View v) {
			if (v == rlStar) {
				// Comparing from the constant's side means a null type matches nothing. A tap on
				// an entry of any type other than these three does nothing.
				if ("THREAD".equals(responses.get(position).getType())) {
					AppNavigator.openThread(responses.get(position).getId(), context);
				} else if ("IMPROMPTU".equals(responses.get(position).getType())) {
					AppNavigator.openImpromptuPlayer(responses.get(position).getId(), context);
				} else if ("ACTIVITY".equals(responses.get(position).getType())) {
					AppNavigator.openActivityPlayer(responses.get(position).getId(), context);
				}
			}
		}
	}

}
