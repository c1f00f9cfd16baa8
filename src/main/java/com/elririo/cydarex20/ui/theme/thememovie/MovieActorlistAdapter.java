/*
 * Fills a list of movie people, each row showing a name and a logo image loaded through the shared
 * ImageLoader. Rows are reused through an Itemholder stored as the view's tag. reFreshData swaps
 * in a whole new list and redraws it.
 */
package com.elririo.cydarex20.ui.theme.thememovie;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elririo.cydarex20.BaseListAdapter;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.movie.MoviePersion;
import com.elririo.cydarex20.custom.RoundRectImageView;
import com.elririo.cydarex20.util.CommonUtils;

import org.droidparts.annotation.inject.InjectView;
import org.droidparts.adapter.holder.ViewHolder;

import java.util.List;

public class MovieActorlistAdapter extends BaseListAdapter<MoviePersion> {

	public MovieActorlistAdapter(Context context) {
		super(context);
	}

	/**
	 * Replaces the whole list rather than appending to it; actorInfo must be non-null for addAll.
	 */
	public void reFreshData(List<MoviePersion> actorInfo) {
		data.clear();
		data.addAll(actorInfo);
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MoviePersion detail = data.get(position);

		Itemholder holder;
		// Inflates only when no recycled row is given. A recycled row carries the Itemholder set
		// as its tag here, so the views need no lookup again.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_actor_lv, null);
			holder = new Itemholder(convertView);

			convertView.setTag(holder);
		} else {
			holder = (Itemholder) convertView.getTag();
		}
		holder.tvName.setText(detail.getName());
		// The image request goes through the shared ImageLoader with options built by CommonUtils
		// around the logo_5_0 drawable.
		ImageLoader.getInstance().displayImage(detail.getLogo(), holder.ivProfile, CommonUtils.getImageOptions(R.drawable.logo_5_0));
		return convertView;
	}

	class Itemholder extends ViewHolder {
		@InjectView(id = R.id.iv_profile)
		RoundRectImageView ivProfile;
		@InjectView(id = R.id.tv_name)
		TextView tvName;

		public Itemholder(View contentView) {
			super(contentView);
		}

	}

}
