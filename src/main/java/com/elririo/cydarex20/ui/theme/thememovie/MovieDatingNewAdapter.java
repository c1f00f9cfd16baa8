/*
 * Adapts a list of datings to list rows built from the same item_dating_list layout as the tiles,
 * showing only the avatar and name, with no marker and no click handling. refreashData copies the
 * given list into the adapter's own list and notifies observers. getView recycles convert views
 * through an ItemHolder kept in the view tag.
 */
package com.elririo.cydarex20.ui.theme.thememovie;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.dating.Dating;
import com.elririo.cydarex20.custom.CircleImageView;
import com.elririo.cydarex20.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.inject.InjectView;
import org.droidparts.adapter.holder.ViewHolder;

public class MovieDatingNewAdapter extends BaseAdapter {

	Context context;

	/**
	 * The adapter's own list: refreashData replaces its contents, so later changes to the caller's
	 * list appear only after the next refresh.
	 */
	List<Dating> datings = new ArrayList<Dating>();

	public MovieDatingNewAdapter(Context context) {
		this.context = context;
	}

	public void refreashData(List<Dating> datings) {
		this.datings.clear();
		this.datings.addAll(datings);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return datings.size();
	}

	@Override
	public Object getItem(int position) {
		return datings.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions double as ids, so an id names a slot, not a particular dating, across
		// refreshes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The holder is built only for freshly inflated views; recycled views keep their tag, so
		// the tag read below is always an ItemHolder.
		if(convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_dating_list,null);
			ItemHolder holder = new ItemHolder(convertView);
			convertView.setTag(holder);
		}
		ItemHolder holder = (ItemHolder)convertView.getTag();

		Dating data = datings.get(position);

		if (data.getCreator() != null) {
			ImageLoader.getInstance().displayImage(
					data.getCreator().getLogo(), holder.civProfile,
					CommonUtils.getImageOptions(R.drawable.logo_5_0));
			holder.tvName.setText(data.getCreator().getAlias());
		} else {
			ImageLoader.getInstance().displayImage("", holder.civProfile,
					CommonUtils.getImageOptions(R.drawable.logo_5_0));
			holder.tvName.setText("");
		}
		return convertView;
	}

	class ItemHolder extends ViewHolder {

		@InjectView(id = R.id.civ_profile)
		CircleImageView civProfile;

		@InjectView(id = R.id.tv_name)
		TextView tvName;

		public ItemHolder(View view) {
			super(view);
		}
	}

}
