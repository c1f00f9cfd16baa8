/*
 * Binds a list of User records into rows that show an avatar, an alias, gender and level icons and
 * a follow label, and lets a row's label send a follow request. refreshData replaces the backing
 * list, and getView reads rows from it. Tapping the label calls sendFollowRequest, which shows a
 * loading dialog, registers the adapter on the droidparts event bus and calls AttentionApi.
 * onAddCancelAttention then receives the reply event, unregisters the adapter, and on success
 * marks the stored row as a mutual follow. Only one pending request's row position is kept at a
 * time.
 */
package com.elririo.cydarex20.ui.tabfive;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.a.AttentionApi;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.user.User;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.custom.CircleImageView;
import com.elririo.cydarex20.custom.ImageDisplayListener;
import com.elririo.cydarex20.custom.LoadingDialog;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.f.ChatLauncher;
import com.elririo.cydarex20.util.CommonUtils;
import com.elririo.cydarex20.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.util.Strings;

public class MyFansAdapter extends BaseAdapter {
	/**
	 * The adapter owns this list. refreshData copies into it rather than keeping the caller's
	 * list, so later changes to the caller's list reach the rows only through another refreshData
	 * call.
	 */
	private List<User> users = new ArrayList<User>();
	
	Context context;
	
	private DisplayImageOptions avatarOptions;
	private ImageDisplayListener imageListener;
	
	private LoadingDialog loadingDialog;
	
	public MyFansAdapter(Context context,boolean self) {
		this.context = context;
		
		imageListener = new ImageDisplayListener();
		// Every row reuses the same options and listener, with login_me as the placeholder
		// drawable.
		avatarOptions = CommonUtils.getImageOptions(R.drawable.login_me);
	}
	
	public void refreshData(List<User> list) {
		// Clearing before adding makes the rows match the given list exactly. addAll throws
		// NullPointerException if list is null.
		users.clear();
		users.addAll(list);
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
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
	private Holder holder = null;
	/**
	 * Row index of the most recent follow request. sendFollowRequest writes it and
	 * onAddCancelAttention reads it to pick which user to update, so a second tap before the reply
	 * overwrites the first index.
	 */
	private int position;
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		holder = null;
		// Only new rows are inflated. Recycled rows reuse the Holder stored as their tag, which
		// skips the findViewById lookups.
		if(convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_attention_fans_list,
					null);
			holder=new Holder();
			holder.avatar=(CircleImageView)convertView.findViewById(R.id.iv_profile);
			holder.name=(TextView)convertView.findViewById(R.id.tv_name);
			holder.state=(TextView)convertView.findViewById(R.id.tv_state);
			holder.sex=(ImageView)convertView.findViewById(R.id.iv_sex);
			holder.level=(ImageView) convertView.findViewById(R.id.iv_level);
			holder.creator=(TextView)convertView.findViewById(R.id.tv_creator);
			convertView.setTag(holder);
		} else {
			holder=(Holder)convertView.getTag();
		}
		final User user=users.get(position);
		ImageLoader.getInstance().displayImage(user.getLogo(), holder.avatar, avatarOptions, imageListener);
		holder.name.setText(user.getAlias());
		
		if(Strings.isEmpty(user.getGender())){
			holder.sex.setVisibility(View.GONE);
		}else{
			holder.sex.setVisibility(View.VISIBLE);
			// Any non-empty gender other than exactly "男" gets the female icon.
			holder.sex.setBackgroundResource(user.getGender().equals("男") ? R.drawable.iv_male : R.drawable.iv_female);
		}
		if(user.getState() == 0){//非认证用户
			holder.level.setVisibility(View.GONE);
		}else{
			holder.level.setVisibility(View.VISIBLE);
			if(user.getState() == 1){//认证用户
				holder.level.setBackgroundResource(R.drawable.iv_auth);
				}
			else if(user.getState() == 2){//vip用户
				holder.level.setBackgroundResource(R.drawable.iv_vip);
			}
		}
		
		
		// The listener captures this row's user and position. Setting a click listener makes the
		// view clickable, so the follow-state block below has to run after it for
		// setClickable(false) to take effect.
		holder.state.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sendFollowRequest(user.getId(), 0, position);
			}
		});
		
		if(user.getFollow() == 0){//未关注
			holder.state.setText("+关注");
			holder.state.setClickable(true);
			holder.state.setTextColor(Color.parseColor("#ff7e3a"));
		}
		else if(user.getFollow() == 2){//相互关注
			holder.state.setText("互相关注");
			holder.state.setClickable(false);
			holder.state.setTextColor(Color.GRAY);
		}
		
		holder.avatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ChatLauncher.openUserPage(user.getId(),context);
			}
		});
		return convertView;
	}
	
	class Holder {
		CircleImageView avatar;
		TextView name;
		TextView state;
		ImageView sex;
		ImageView level;
		TextView creator;
	}
	
	/**
	 * Saves the position and creates the loading dialog on first use, then reuses it. The adapter
	 * is registered before the API call so the reply event is not missed. level != 0 becomes the
	 * boolean passed to changeAttention; the row label always passes 0, so it sends false.
	 */
	final void sendFollowRequest(int uid, int level, int position) {
		this.position = position;
		if(loadingDialog == null) loadingDialog = new LoadingDialog(context);
		loadingDialog.show();
		org.droidparts.bus.EventBus.registerAnnotatedReceiver(this);
		AttentionApi.changeAttention(uid, level != 0);
	}
	
	/**
	 * handle response of adding or canceling attention
	 * @param eventName
	 * @param data
	 */
	@ReceiveEvents(name = "UserService.EVT_ATTENTTION")
	private void onAddCancelAttention(String eventName, Object data) {
		if(loadingDialog.isShowing()) loadingDialog.dismiss();
		// Each reply unregisters the adapter, which pairs with the registration in
		// sendFollowRequest so later attention events do not reach this adapter.
		org.droidparts.bus.EventBus.unregisterAnnotatedReceiver(this);
		
		LogMessage event = (LogMessage) data;
		// A transport failure shows the event message and a non-OK result code shows its mapped
		// text. In both cases the row is left as it was.
		if(event.getStatus().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.show(context, event.getMessage());
		} else {
			Result result = (Result) event.getData();
			String resultCode = result.getResult();
			if(!"RESULT_OK".equals(resultCode)) {
				ToastUtils.show(context, ApiConfig.getResultMessage(resultCode));
			} else {
				// Follow value 2 makes getView draw the row's label as gray, non-clickable "互相关注"
				// after the data-change notification.
				users.get(position).setFollow(2);//设置相互关注
				notifyDataSetChanged();
			}
		}
	}
}
