/*
 * Binds a list of Tribe records to rows of a list view. It also acts as a pinned-section source
 * that reports every row as pinned. refreshData swaps in the given entries and redraws. getView
 * recycles rows through the Holder stored in each view's tag, writing the tribe id into that
 * holder so its click handler opens the right tribe.
 */
package com.elririo.cydarex20.ui.tabtwo.tribesearch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.thread.Tribe;
import com.elririo.cydarex20.custom.PinnedSectionAdapter;
import com.elririo.cydarex20.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class AdapterTribeSearch extends BaseAdapter implements PinnedSectionAdapter{

	Context context;
	List<Tribe> tribes = new ArrayList<Tribe>();
	public AdapterTribeSearch(Context context) {
		this.context = context;
	}
	
	/**
	 * The entries are copied into the adapter's own list, so later changes to the caller's list
	 * appear only after the next call.
	 */
	public void refreshData(List<Tribe> tribes){
		this.tribes.clear();
		this.tribes.addAll(tribes);
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return tribes == null ? 0 : tribes.size();
	}

	@Override
	public Object getItem(int position) {
		return tribes == null ? null : tribes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_tribe_search, null);
			holder = new Holder(this,convertView);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		
		// The id is rewritten on every bind because a recycled holder still carries the previous
		// row's tribe.
		Tribe item = tribes.get(position);
		holder.tribeId =item.getId();
		ImageLoader.getInstance().displayImage(item.getLogo(),holder.ivTribe,CommonUtils.createImageOptions(R.drawable.iv_video_image_bg));
		holder.tvTitle.setText(item.getName());
		holder.tvDes.setText(item.getDescription());
		return convertView;
	}
	
	@Override
	public boolean isItemViewTypePinned(int position) {
		return true;
	}
	
}
