/*
 * Turns a list of users into rows that show an avatar, name, gender icon, badge and an optional
 * checkbox. refreshData replaces the list and allocates a new checked-state array of the same
 * size, so every row starts unchecked after each refresh. Tapping a checkbox reports the user and
 * the new state to the OnSelectListener given at construction, then flips that row's flag. getView
 * rebuilds each reused row's checkbox from the array.
 */
package com.elririo.cydarex20.ui.common;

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
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.user.User;
import com.elririo.cydarex20.custom.CircleImageView;
import com.elririo.cydarex20.util.CommonUtils;

import java.util.List;

import org.droidparts.adapter.holder.ViewHolder;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.Strings;

public class CommonShareFriendAdapter extends BaseAdapter {
	// 设置存储选中状态的数组
	boolean[] checkedStates;
	private Context context;
	private List<User> users;
	private DisplayImageOptions imageOptions;
	private boolean showCheckBox;
	OnSelectListener listener;
	
	public CommonShareFriendAdapter(Context context, boolean showCheckBox ,OnSelectListener listener) {
		super();
		this.context = context;
		this.showCheckBox = showCheckBox;
		this.listener = listener;
		imageOptions = CommonUtils.createImageOptions(R.drawable.login_me);
	}

	public void refreshData(List<User> users) {
		this.users = users;
		// The array has one flag per position, false by default, and is sized to the list at this
		// moment. Callers therefore call refreshData after changing the list.
		checkedStates = new boolean[users.size()];
		this.notifyDataSetChanged();
	}
	
	/**
	 * 选择接口，
	 */
	public interface OnSelectListener{
		
		public void onSelect(User user, boolean selected);
	}

	@Override
	public int getCount() {
		// Before the first refreshData, users is null and the count is 0, so getView never runs
		// while checkedStates is still null.
		return users == null ? 0 : users.size();
	}

	@Override
	public Object getItem(int position) {
		return users == null ? null : users.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_plaza_share_friend_lv, null);
			holder = new Holder(convertView);
			// Visibility is set only when a row is inflated, since showCheckBox is never
			// reassigned after construction.
			if (showCheckBox) {
				holder.ckSelect.setVisibility(View.VISIBLE);
			}else {
				holder.ckSelect.setVisibility(View.GONE);
			}
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		final User user = users.get(position);
		ImageLoader.getInstance().displayImage(user.getLogo(),
				holder.ivProfile, imageOptions);
		holder.tvName.setText(user.getAlias());
		String sex = user.getGender();
		if (Strings.isEmpty(sex)) {
			holder.ivSex.setVisibility(View.GONE);
		} else {
			holder.ivSex.setVisibility(View.VISIBLE);
			// Any gender other than 男 shows the female icon.
			holder.ivSex.setBackgroundResource(sex.equals("男")?R.drawable.iv_male:R.drawable.iv_female);
		}
		// A state of 1 shows the iv_auth badge; any other value hides it.
		if (user.getState() == 1) {
			holder.ivLevel.setVisibility(View.VISIBLE);
			holder.ivLevel.setBackgroundResource(R.drawable.iv_auth);
		}else {
			holder.ivLevel.setVisibility(View.GONE);
		}
		
		// 根据checkedStates来设置checkbox的选中状况
		if(checkedStates[position]){
			holder.ckSelect.setChecked(true);
		}else {
			holder.ckSelect.setChecked(false);
		}
		
		// Each bind installs a new listener that captures this position and user, replacing the
		// one left by the view's earlier use.
		holder.ckSelect.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View v) { 
				if(checkedStates[position]){
					// The listener is told before the flag flips. The checkbox itself was already
					// toggled by the click before onClick runs.
					listener.onSelect(user, false);
					checkedStates[position] = false;
				}else {
					listener.onSelect(user, true);
					checkedStates[position] = true;
				}
			} 
		}); 
		
		return convertView;
	}

	class Holder extends ViewHolder {
		@InjectView(id = R.id.ck_select)
		CheckBox ckSelect;
		@InjectView(id = R.id.iv_profile)
		CircleImageView ivProfile;
		@InjectView(id = R.id.tv_name)
		TextView tvName;
		@InjectView(id = R.id.iv_sex)
		ImageView ivSex;
		@InjectView(id = R.id.iv_level)
		ImageView ivLevel;

		public Holder(View view) {
			super(view);
		}
	}
}
