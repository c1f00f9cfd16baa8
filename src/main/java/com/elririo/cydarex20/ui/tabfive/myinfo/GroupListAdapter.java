/*
 * Binds a list of Group objects to item_group_lv rows, keeping a holder in each row's tag. A Group
 * whose logo is "myplus" shows only the create-group area, and tapping it starts MyGroupCreate.
 * Any other group shows its name, member count, description and logo, and tapping it opens its
 * chat. myGroupMode starts as true and hides the join/chat label; after isMyGroup(false) the label
 * depends on whether the group is joined.
 */
package com.elririo.cydarex20.ui.tabfive.myinfo;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elririo.cydarex20.BaseListAdapter;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.social.Group;
import com.elririo.cydarex20.custom.RoundRectImageView;
import com.elririo.cydarex20.util.AppNavigator;
import com.elririo.cydarex20.util.CommonUtils;
import com.elririo.cydarex20.ui.tabfive.mygroup.MyGroupCreate;

import org.droidparts.annotation.inject.InjectView;
import org.droidparts.adapter.holder.ViewHolder;

public class GroupListAdapter extends BaseListAdapter<Group> {
	boolean myGroupMode = true;
	public GroupListAdapter(Context context) {
		super(context);
	}
	
	public void isMyGroup (boolean isMyGroup){
		myGroupMode = isMyGroup;
	}
	
	private class ItemHolder extends ViewHolder implements OnClickListener {
		/**
		 * Reset on every getView, because recycled rows move between positions and onClick reads
		 * the group at this index.
		 */
		int position;
		@InjectView(id = R.id.iv_profile)
		RoundRectImageView ivProfile;
		@InjectView(id = R.id.tv_group_name)
		TextView tvGroup_name;
		@InjectView(id = R.id.tv_group_count)
		TextView tvGroup_count;
		@InjectView(id = R.id.tv_group_sign)
		TextView tvGroup_sign;
		@InjectView(id = R.id.tv_group_add, click = true)
		TextView tvGroup_add;
		@InjectView(id = R.id.rl_item, click = true)
		RelativeLayout rlItem;
		@InjectView(id = R.id.rl_add, click = true)
		RelativeLayout rlAdd;

		public ItemHolder(View v) {
			super(v);
		}

		@Override
		public void onClick(View v) {
			if (v == rlItem) {
				AppNavigator.openGroupChat(data.get(position),getContext());
			} else if (v == rlAdd) {
				// No tribeId extra is put on this intent, so MyGroupCreate sends 0.
				Intent intent = new Intent (getContext(),MyGroupCreate.class );
				getContext().startActivity(intent);
			}

		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemHolder h = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.item_group_lv, null);
			h = new ItemHolder(convertView);
			convertView.setTag(h);
		} else
			h = (ItemHolder) convertView.getTag();
		Group item = data.get(position);
		h.position=position;
		// "myplus" 是“创建群组”入口项
		if ("myplus".equals(item.getLogo())) {
			h.rlAdd.setVisibility(View.VISIBLE);
			// Both areas are set in each branch because a recycled row may come from the other
			// kind. Skipping one would leave a normal row hidden or a create row still showing.
			h.rlItem.setVisibility(View.GONE);
		} else {
			h.rlAdd.setVisibility(View.GONE);
			h.rlItem.setVisibility(View.VISIBLE);
			h.tvGroup_name.setText(item.getName());
			h.tvGroup_count.setText(item.getMemberCount() + "人");
			h.tvGroup_sign.setText(item.getDescription());
			ImageLoader.getInstance().displayImage(item.getLogo(),
					h.ivProfile, CommonUtils.getImageOptions(R.drawable.group_pic));
			if(myGroupMode){
				h.tvGroup_add.setVisibility(View.GONE);
			}else{
				h.tvGroup_add.setVisibility(View.VISIBLE);
				// Joined groups show the chat text and others the join text.
				if(item.isJoined())
					h.tvGroup_add.setText("聊天");
				else
					h.tvGroup_add.setText("+加群");
			}
			
		}
		return convertView;
	}
}
