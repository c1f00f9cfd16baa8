/*
 * Binds a list of users to rows for choosing group invitees: avatar, alias, gender icon, badge and
 * a checkbox. On every bind the checkbox state is rebuilt from the user: members already in the
 * group and the user whose id equals userId are checked and locked, invited == 2 is checked, and
 * anything else is unchecked. Clicks on the checkbox reach Holder.onClick, which notifies
 * OnSelectListener and flips the user's invited flag between 2 and 0. Tapping an avatar opens that
 * user's profile through AppNavigator. Callers fill or replace the public data list and then call
 * refreshData.
 */
package com.elririo.cydarex20.ui.group;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.L;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.user.User;
import com.elririo.cydarex20.util.AppNavigator;
import com.elririo.cydarex20.util.CommonUtils;
import com.elririo.cydarex20.custom.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.util.Strings;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.adapter.holder.ViewHolder;

public class GroupInvateContactAdapter extends BaseAdapter {

	public List<User> data = new ArrayList<User>();
	Context context;
	private boolean showCheckBox;
	OnSelectListener selectListener;
	private DisplayImageOptions displayOptions;
	private boolean enabled = true;
	private boolean allSelected = false;
	/**
	 * Id whose row is shown checked and unclickable, like rows of users already in the group.
	 */
	public long userId;

	public void setAllSelect(boolean allSelected) {
		this.allSelected = allSelected;
	}

	public GroupInvateContactAdapter(Context context, boolean showCheckBox,
			OnSelectListener selectListener) {
		this.context = context;
		this.showCheckBox = showCheckBox;
		this.selectListener = selectListener;
		this.displayOptions = CommonUtils.createImageOptions(R.drawable.login_me);
	}

	public void refreshData() {
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data == null ? null : data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Holder viewHolder = null;
		// The checkbox visibility is set only when a row is first created, since showCheckBox is
		// fixed for the adapter's lifetime.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_contact_lv, null);
			viewHolder = new Holder(this, convertView);
			if (showCheckBox) {
				viewHolder.ckSelect.setVisibility(View.VISIBLE);
			} else {
				viewHolder.ckSelect.setVisibility(View.GONE);
			}
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (Holder) convertView.getTag();
		}

		final User user = data.get(position);

		ImageLoader.getInstance().displayImage(user.getLogo(),
				viewHolder.ivProfile, displayOptions);

		viewHolder.tvName.setText(user.getAlias());
		String gender = user.getGender();
		if (Strings.isEmpty(gender)) {
			viewHolder.ivSex.setVisibility(View.GONE);
		} else {
			viewHolder.ivSex.setVisibility(View.VISIBLE);
			viewHolder.ivSex
					.setBackgroundResource(gender.equals("男") ? R.drawable.iv_male
							: R.drawable.iv_female);
		}
		// Only state 1 shows the iv_auth badge; other values hide it so a recycled row does not
		// keep the badge.
		if (user.getState() == 1) {
			viewHolder.ivLevel.setVisibility(View.VISIBLE);
			viewHolder.ivLevel.setBackgroundResource(R.drawable.iv_auth);
		} else {
			viewHolder.ivLevel.setVisibility(View.GONE);
		}

		// Rewritten on every bind because rows are recycled; Holder.onClick uses it to find the
		// user to toggle.
		viewHolder.position = position;
		// 已入群的用户或自己固定为选中且不可点击
		if (user.getJoinGroup() == 1 || user.getId() == userId) {
			viewHolder.ckSelect.setChecked(true);
			viewHolder.ckSelect.setClickable(false);

		} else {
			// invited == 2 is the flag Holder.onClick sets when the user ticks the box, so
			// selections survive scrolling.
			if (data.get(position).getInvited() == 2) {
				viewHolder.ckSelect.setChecked(true);
				viewHolder.ckSelect.setClickable(true);

			} else {
				viewHolder.ckSelect.setChecked(false);
				viewHolder.ckSelect.setClickable(true);

			}
		}
		// A new listener is set on each bind and captures this row's user, replacing the one left
		// from the row's previous use.
		viewHolder.ivProfile.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AppNavigator.openOtherUserInfo(user.getId(), context);

			}
		});
		return convertView;
	}

	public interface OnSelectListener {

		public void onSelect(User u, boolean enable);
	}

	/**
	 * Row holder built once per row view; the click flag on ckSelect routes checkbox taps to
	 * onClick.
	 */
	static class Holder extends ViewHolder implements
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

		public Holder(GroupInvateContactAdapter adapter,View convertView) {
			super(convertView);
			this.adapter = adapter;
		}

		@Override
		public void onClick(View v) {
			if (v == ckSelect) {
				// Toggles on the stored flag, not on the checkbox: invited 0 leads to
				// onSelect(user, true) and then invited 2, while invited 2 leads to onSelect(user,
				// false) and then invited 0. The listener is called before the flag changes.
				if (adapter.data.get(position).getInvited() !=2) {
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
}
