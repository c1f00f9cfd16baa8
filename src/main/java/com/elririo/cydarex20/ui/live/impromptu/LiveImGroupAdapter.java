/*
 * Shows a list of groups and tracks one selected row with a flag array that runs parallel to the
 * group list. refreshData replaces the rows and clears every flag. Tapping a row's select icon or
 * its background reports the position and group id to OnSelectListener. It then marks only that
 * row and redraws, so the chosen row's icon is blue and the rest are grey.
 */
package com.elririo.cydarex20.ui.live.impromptu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.social.Group;
import com.elririo.cydarex20.custom.CircleImageView;
import com.elririo.cydarex20.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.inject.InjectView;
import org.droidparts.adapter.holder.ViewHolder;

public class LiveImGroupAdapter extends BaseAdapter {

	List<Group> groups = new ArrayList<Group>();
	OnSelectListener listener;
	/**
	 * One flag per row, in the same order as groups after refreshData. After any tap, at most one
	 * flag is true.
	 */
	boolean[] selectedFlags;
	private Context context;
	private DisplayImageOptions imageOptions;
	
	public LiveImGroupAdapter(Context context, OnSelectListener listener) {
		this.context = context;
		this.listener = listener;
		imageOptions = CommonUtils.createImageOptions(R.drawable.group_default);
	}
	
	public void refreshData(List<Group> groups) {
		this.groups.clear();
		this.groups.addAll(groups);
		// A new boolean array starts all false, so any earlier selection is dropped when the data
		// changes.
		selectedFlags = new boolean[groups.size()];
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return groups == null ? 0 : groups.size();
	}

	@Override
	public Object getItem(int position) {
		return groups == null ? null : groups.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Item ids are plain positions, not group ids. The real group id reaches the caller
		// through onSelect instead.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// A recycled row keeps its Holder in the view tag, so inflation and view lookup happen
		// once per row view.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_contact_group_lv, null);
			holder = new Holder(this, convertView);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		final Group item = groups.get(position);
		ImageLoader.getInstance().displayImage(item.getLogo(), holder.ivProfile, imageOptions);
		holder.tvGrouName.setText(item.getName());
		// Drawn from the flag on every bind. Without that, a recycled view would keep the icon of
		// the row it showed before.
		if (selectedFlags[position]) {
			holder.ivSelect.setBackgroundResource(R.drawable.police_blue);
		} else {

			holder.ivSelect.setBackgroundResource(R.drawable.police_grey);
		}
		// Listeners are attached again on each bind because a recycled view may now show a
		// different position.
		holder.ivSelect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onSelect(position, item.getId());
				
				// Example with three rows and a tap on position 1: the flags become false, true,
				// false, and notifyDataSetChanged repaints every icon.
				for (int i = 0;i<groups.size();i++) {
					if (i == position) {
						selectedFlags[i] = true;
					}else {
						
						selectedFlags[i] = false;
					}
				}
				
				notifyDataSetChanged();
			}
		});
		holder.rlBacg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.onSelect(position, item.getId());
				
				for (int i = 0;i<groups.size();i++) {
					if (i == position) {
						selectedFlags[i] = true;
					}else {
						
						selectedFlags[i] = false;
					}
				}
				
				notifyDataSetChanged();
			}
		});
		
		return convertView;
	}
	

	/**
	 * The ViewHolder superclass fills the annotated fields from the row view passed to the
	 * constructor.
	 */
	static class Holder extends ViewHolder {
		final LiveImGroupAdapter adapter;

		@InjectView(id = R.id.iv_profile)
		CircleImageView ivProfile;
		@InjectView(id = R.id.iv_select)
		ImageView ivSelect;
		@InjectView(id = R.id.tv_name)
		TextView tvGrouName;
		@InjectView(id = R.id.rl_bacg)
		RelativeLayout rlBacg;

		public Holder(LiveImGroupAdapter adapter, View view) {
			super(view);
			this.adapter = adapter;
		}
	}

	public abstract interface OnSelectListener {

		public abstract void onSelect(int position, long groupId);
	}
}
