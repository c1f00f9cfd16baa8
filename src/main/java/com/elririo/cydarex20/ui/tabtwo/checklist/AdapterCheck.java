/*
 * Feeds a list view with ranked tribe members. refreshData swaps in a new member list, and getView
 * builds each row with an avatar, alias, sign, rank number and badge, plus an action button. The
 * from value given at construction sets the button's role. In "bar" mode it opens a private chat;
 * otherwise it is a follow button that calls UserService.setFollow for members not yet followed.
 * Tapping the row body opens the member's profile.
 */
package com.elririo.cydarex20.ui.tabtwo.checklist;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.UserService;
import com.elririo.cydarex20.bean.thread.TribeMember;
import com.elririo.cydarex20.custom.CircleImageView;
import com.elririo.cydarex20.util.AppNavigator;
import com.elririo.cydarex20.util.CommonUtils;

import org.droidparts.annotation.inject.InjectView;
import org.droidparts.adapter.holder.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 签到达人的adapter
 */
public class AdapterCheck extends BaseAdapter {
	/**
	 * The adapter's own row list. refreshData clears and refills it, so the caller's list is
	 * copied into it rather than kept.
	 */
	List<TribeMember> members = new ArrayList<TribeMember>();
	Context context;
	/**
	 * Compared only with "bar". Any other value, including an empty string, gives rows with a
	 * follow button.
	 */
	String from;

	public AdapterCheck(Context context,String from) {
		this.context = context;
		this.from=from;
	}
	
	/**
	 * The argument must not be null, because ArrayList.addAll throws on null. An empty list clears
	 * the view.
	 */
	public void refreshData(List<TribeMember> member){
		members.clear();
		members.addAll(member);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return members.size();
	}

	@Override
	public Object getItem(int arg0) {
		return members.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// The position itself serves as the id, so a row's id changes whenever the list order
		// changes.
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemHolder holder;
		// A new row is inflated only when the list has no old view to reuse. The holder is stored
		// in the view's tag, so the id lookups run once per row view.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_check_top, null);
			holder = new ItemHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ItemHolder) convertView.getTag();
		}
		final TribeMember member=members.get(position);
		if(member!=null){
			if(member.getUser()!=null){
				ImageLoader.getInstance().displayImage(member.getUser().getLogo(), holder.ciCheck,
						CommonUtils.createImageOptions(R.drawable.logo_5_0));
				holder.tvName.setText(member.getUser().getAlias());
				holder.tvSign.setText(member.getUser().getSign());
			}
			// The rank shown is the position plus one, so the server's list order is the ranking;
			// for example, position 0 shows "1".
			holder.tvNum.setText((position+1)+"");
			// The first three ranks each get their own number background with the check_top icon,
			// while rank four and below share heart_for and check_normal. Every branch sets both
			// views, because a recycled row would otherwise keep the previous row's badge.
			if (position == 0) {
				holder.tvNum.setBackgroundResource(R.drawable.heart_fir);
				holder.ivTop.setImageResource(R.drawable.check_top);
			} else if (position == 1) {
				holder.tvNum.setBackgroundResource(R.drawable.heart_sec);
				holder.ivTop.setImageResource(R.drawable.check_top);
			} else if (position == 2) {
				holder.tvNum.setBackgroundResource(R.drawable.heart_thi);
				holder.ivTop.setImageResource(R.drawable.check_top);
			} else if (position >= 3) {
				holder.tvNum.setBackgroundResource(R.drawable.heart_for);
				holder.ivTop.setImageResource(R.drawable.check_normal);
			}
			if("bar".equals(from)){
				holder.tvCare.setText("私聊");
				holder.tvCare.setClickable(true);
				holder.tvCare.setTextColor(Color.parseColor("#ff7e3a"));
				holder.tvCare.setBackgroundResource(R.drawable.small_org);
			}else{
				// A member with no user, or with a non-zero follow value, gets the grey,
				// non-clickable state. Only follow == 0 offers the follow action.
				if (member.getUser()==null || member.getUser().getFollow()!=0) {
					holder.tvCare.setText("已粉");
					holder.tvCare.setClickable(false);
					holder.tvCare.setTextColor(Color.GRAY);
					holder.tvCare.setBackgroundResource(R.drawable.grey_small);
				}else {
					 holder.tvCare.setText("粉Ta");
					 holder.tvCare.setClickable(true);
					 holder.tvCare.setTextColor(Color.parseColor("#ff7e3a"));
					 holder.tvCare.setBackgroundResource(R.drawable.small_org);
				}
			}
		}
		// setOnClickListener makes a view clickable again even after setClickable(false), so the
		// handler repeats the follow == 0 check instead of relying on the disabled state. A new
		// listener is set on every bind so that it captures this row's member.
		holder.tvCare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if("bar".equals(from)){
					AppNavigator.openUserChat(member.getUser(), context);
				}else{
					if (member.getUser() != null && member.getUser().getFollow() == 0) {
						if(member.getUserId()!=null){
							// CheckTopActivity reloads page 1 when a successful
							// UserService.EVT_ATTENTTION event arrives.
							UserService.setFollow(member.getUserId(), false);
						}
					}
				}
			}
		});
		holder.llCheck.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Tapping a row that has no user id does nothing.
				if (member.getUserId()!=null){
					AppNavigator.openOtherUserInfo(member.getUserId(), context);
				}
			}
		});
		return convertView;
	}

	class ItemHolder extends ViewHolder {
		@InjectView(id = R.id.iv_top)
		ImageView ivTop;

		@InjectView(id = R.id.tv_check_top_num)
		TextView tvNum;

		@InjectView(click=true,id = R.id.ll_check_item)
		LinearLayout llCheck;
		
		@InjectView(id = R.id.civ_check_profile)
		CircleImageView ciCheck;
		
		@InjectView(id = R.id.tv_check_name)
		TextView tvName;
		
		@InjectView(id = R.id.tv_check_time)
		TextView tvSign;
		
		@InjectView(click=true,id = R.id.tv_check_care)
		TextView tvCare;
		
		public ItemHolder(View view) {
			super(view);
		}
	}
}
