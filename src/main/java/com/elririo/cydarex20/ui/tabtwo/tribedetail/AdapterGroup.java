/*
 * Shows groups as list rows with a logo, name, member count and description, and opens a group's
 * info page when its row is tapped. refreshData replaces the adapter's private copy of the list
 * and triggers a redraw. getView binds each row from that copy and caches the looked-up child
 * views in a holder set as the row's tag. The holder's onClick indexes into the same list using
 * the position written during the last bind.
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
import com.elririo.cydarex20.bean.social.Group;
import com.elririo.cydarex20.custom.RoundRectImageView;
import com.elririo.cydarex20.util.AppNavigator;
import com.elririo.cydarex20.util.CommonUtils;

import org.droidparts.adapter.holder.ViewHolder;
import org.droidparts.annotation.inject.InjectView;

import java.util.ArrayList;
import java.util.List;

public class AdapterGroup extends BaseAdapter {

	/**
	 * This list is refilled in place by refreshData. Every row lookup, including the one made on a
	 * tap, reads from it.
	 */
	List<Group> groups = new ArrayList<Group>();
	Context context;
	public AdapterGroup(Context context) {
		this.context = context;
	}
	/**
	 * Clears the rows and copies in the new ones before notifying, so the view never mixes old and
	 * new entries. An empty list shows nothing.
	 */
	public void refreshData(List<Group> groups){
		this.groups.clear();
		this.groups.addAll(groups);
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return groups.size();
	}

	@Override
	public Object getItem(int position) {
		return groups.get(position);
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
					R.layout.item_tribe_group, null);
			holder = new ItemHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ItemHolder) convertView.getTag();
		}
		Group group = groups.get(position);
		holder.position = position;
		holder.tvGroup_name.setText(group.getName());
		// The count is turned into text and followed by the unit character, so a count of 12 shows
		// as 12人.
		holder.tvGroup_count.setText(group.getMemberCount()+"人");
		holder.tvGroup_sign.setText(group.getDescription());
		ImageLoader.getInstance().displayImage(group.getLogo(), holder.ivProfile, CommonUtils.getImageOptions(R.drawable.group_pic));
		return convertView;
	}
	
	class ItemHolder extends ViewHolder implements OnClickListener{
		/**
		 * The click flag on this binding is the only thing in this code that sends taps on the row
		 * to onClick.
		 */
		@InjectView(id = R.id.rl_tribe_item,click = true)
		RelativeLayout rlItem;
		@InjectView(id = R.id.iv_tribe_profile)
		RoundRectImageView ivProfile;
		@InjectView(id = R.id.tv_tribe_group_name)
		TextView tvGroup_name;
		@InjectView(id = R.id.tv_tribe_group_count)
		TextView tvGroup_count;
		@InjectView(id = R.id.tv_tribe_group_sign)
		TextView tvGroup_sign;
		/**
		 * This is rewritten on each bind so that a tap on a recycled row acts on the group now
		 * shown.
		 */
		int position;
		public ItemHolder(View view) {
			super(view);
		}
		@Override
		public void onClick(View v) {
			if (v == rlItem) {
				// A null entry in the list is skipped rather than opened.
				if (groups.get(position) != null) {
					AppNavigator.openGroupMasterInfo(groups.get(position).getId(), context);
				}
			}
		}
	}

}
