/*
 * Binds a list of User records to contact rows, each showing an avatar, an alias, optional gender
 * and iv_auth icons, and a checkbox whose visibility is fixed when the adapter is built.
 * refreshData copies the caller's list into the adapter's own list and sizes a parallel selected
 * array to match, so it has to run before any row is drawn. getView sets each row's checked state
 * from the user's invited flag. A checkbox click flips that row's entry and reports the new state
 * to the OnSelectListener. Holder caches a row's child views so recycled rows skip the
 * findViewById lookups.
 */
package com.elririo.cydarex20.ui.social;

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

import java.util.ArrayList;
import java.util.List;

import org.droidparts.util.Strings;

public class ContactLvAdapter extends BaseAdapter{
	private Context context;
	/**
	 * The adapter's own list. refreshData copies references into it, so later changes to the
	 * caller's list only appear after the next refresh.
	 */
	private List<User> users = new ArrayList<User>();
	OnSelectListener listener;
	/**
	 * One flag per row, indexed by position. Every refreshData replaces it with a new all-false
	 * array, so its length matches users.
	 */
	boolean[] selected ;
	private boolean showCheckBox;
	private boolean firstPage = true;
	private boolean allSelect = false;
	private  DisplayImageOptions displayOptions;
	public ContactLvAdapter(Context context,boolean showCheckBox,OnSelectListener listener){
		this.context = context;
		this.showCheckBox = showCheckBox;
		this.listener = listener;
		// Display options built around the login_me drawable and shared by every avatar load.
		displayOptions = CommonUtils.createImageOptions(R.drawable.login_me);
	}
	
	public void setAllSelect(boolean allSelect) {
		this.allSelect = allSelect;
	}

	public void refreshData(List<User> users){
		this.users.clear();
		this.users.addAll(users);
		// Sized from the argument after the copy, so it is the same length as this.users.
		this.selected = new boolean[users.size()];
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return users == null ? 0:users.size();
	}

	@Override
	public Object getItem(int position) {
		return this.users == null ? null : users.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Holder holder ;
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_contact_lv,null);
			holder =new Holder(this);
			holder.nameView = (TextView)convertView.findViewById(R.id.tv_name);
			holder.avatarView = (CircleImageView)convertView.findViewById(R.id.iv_profile);
			holder.checkBox = (CheckBox)convertView.findViewById(R.id.ck_select);
			holder.sexView = (ImageView)convertView.findViewById(R.id.iv_sex);
			holder.levelView = (ImageView)convertView.findViewById(R.id.iv_level);
			// Visibility is set only when a row is first inflated and recycled rows keep it. That
			// works because showCheckBox cannot change after construction.
			if(showCheckBox){
				holder.checkBox.setVisibility(View.VISIBLE);
			}else{
				holder.checkBox.setVisibility(View.GONE);
			}
			convertView.setTag(holder);
		}else{
			holder = (Holder)convertView.getTag();
		}
		final User user = users.get(position);
		ImageLoader.getInstance().displayImage(user.getLogo(), holder.avatarView,displayOptions);
		holder.nameView.setText(user.getAlias());
		String sex = user.getGender();
		// When Strings.isEmpty(sex) holds, the gender icon is hidden. Otherwise "男" picks the male icon and
		// any other value picks the female one.
		if(Strings.isEmpty(sex)){
			holder.sexView.setVisibility(View.GONE);
		}else{
			holder.sexView.setVisibility(View.VISIBLE);
			holder.sexView.setBackgroundResource((sex.equals("男") ? (R.drawable.iv_male):(R.drawable.iv_female)));
		}
		// Only a state of exactly 1 shows the iv_auth badge. Any other value hides the view, so a
		// recycled row does not keep an earlier row's badge.
		if(user.getState() == 1){
			holder.levelView.setVisibility(View.VISIBLE);
			holder.levelView.setBackgroundResource(R.drawable.iv_auth);
		}else{
			holder.levelView.setVisibility(View.GONE);
		}
		// The checked state is rebuilt from getInvited() on every bind. A row that scrolls away
		// and back therefore shows the invited flag again, whatever was clicked before.
		if(user.getInvited() == 1){
			selected[position] = true;
		}else{
			selected[position] = false;
		}
		
		if(selected[position]){
			firstPage = false;
			holder.checkBox.setChecked(true);
		}else{
			firstPage = false;
			holder.checkBox.setChecked(false);
		}
		// A new listener is attached on each bind so that it captures this row's position and
		// user. The listener receives the state after the click: true when the box was unchecked
		// before.
		holder.checkBox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(selected[position]){
					listener.onSelect(user, false);
					selected[position] = false;
				}else{
					listener.onSelect(user, true);
					selected[position] = true;
				}

			}
		});

		return convertView;
	}
	

	public interface OnSelectListener
	{
	  public abstract void onSelect(User user, boolean isSelect);
	}

	static class Holder{
		TextView nameView;
		CircleImageView avatarView;
		CheckBox checkBox;
		ImageView sexView;
		ImageView levelView;
		final ContactLvAdapter adapter;

		Holder(ContactLvAdapter adapter){
			this.adapter = adapter;
		}
	}
}
