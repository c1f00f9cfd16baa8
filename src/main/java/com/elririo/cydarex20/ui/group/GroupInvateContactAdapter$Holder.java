package com.elririo.cydarex20.ui.group;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.utils.L;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.custom.CircleImageView;

import org.droidparts.annotation.inject.InjectView;
import org.droidparts.adapter.holder.ViewHolder;

/**
 * Row views for GroupInvateContactAdapter; also handles checkbox taps.
 */
class GroupInvateContactAdapter$Holder extends ViewHolder implements
		View.OnClickListener {
	final GroupInvateContactAdapter adapter;
	

	@InjectView(id = R.id.iv_profile)
	CircleImageView ivProfile;
	@InjectView(id = R.id.iv_level)
	ImageView ivLevel;
	@InjectView(id = R.id.iv_sex)
	ImageView ivSex;
	@InjectView(id = R.id.tv_name)
	TextView tvName;
	@InjectView(id = R.id.ck_select, click = true)
	CheckBox ckSelect;

	int position;

	public GroupInvateContactAdapter$Holder(GroupInvateContactAdapter adapter,View convertView) {
		super(convertView);
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		if (v == ckSelect) {
			// Anything but 2 counts as unticked; a tap flips it between 2 and 0.
			if (adapter.data.get(position).getInvited() !=2) {
				// The listener runs before the flag changes, so it still sees the old invited
				// value.
				adapter.selectListener.onSelect(adapter.data.get(position), true);
				adapter.data.get(position).setInvited(2);

			} else {
				adapter.selectListener.onSelect(adapter.data.get(position), false);
				adapter.data.get(position).setInvited(0);
			}
		} else {
			L.w("unknown view,%s", v.toString());
		}
	}

}
