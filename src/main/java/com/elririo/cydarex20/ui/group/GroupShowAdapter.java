/*
 * Shows a list of users, each row with an avatar, an alias and a follow-status button, and lets
 * the viewer follow someone straight from the row. getView binds each SimpleUser from data into a
 * recycled Holder. Tapping the button calls requestAttention, which shows a loading dialog,
 * remembers the row in selectedPosition, registers the adapter on the EventBus and asks
 * UserService to follow that user. The matching event handler closes the dialog, unregisters the
 * adapter, and on success marks that row as followed and redraws the list.
 */
package com.elririo.cydarex20.ui.group;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.UserService;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.social.Group;
import com.elririo.cydarex20.bean.user.SimpleUser;
import com.elririo.cydarex20.bean.user.User;
import com.elririo.cydarex20.custom.LoadingDialog;
import com.elririo.cydarex20.custom.CircleImageView;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.util.AppNavigator;
import com.elririo.cydarex20.util.CommonUtils;
import com.elririo.cydarex20.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.bus.EventBus;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.adapter.holder.ViewHolder;

public class GroupShowAdapter extends BaseAdapter {

	/**
	 * refreshData replaces this reference outright, so the adapter holds the caller's list and not
	 * a copy. getCount and getItem treat null as an empty list.
	 */
	public List<SimpleUser> data =new ArrayList<SimpleUser>();
	Context context;
	private DisplayImageOptions displayOptions;
	private OnSelectListener selectListener;
	private boolean selectable;
	private LoadingDialog progressDialog;
	/**
	 * Row index of the follow request in progress. onAddCancelAttention reads it to know which row
	 * to mark as followed.
	 */
	private int selectedPosition;
	private Group group;
	
	public GroupShowAdapter(Context context,boolean selectable, OnSelectListener selectListener){
		this.context = context;
		this.selectable = selectable;
		this.selectListener = selectListener;
		// Built once and reused for every avatar load in getView.
		displayOptions = CommonUtils.createImageOptions(R.drawable.login_me);
	}
	
	/**
	 * The activity passes the same list instance again after appending a page.
	 * notifyDataSetChanged is what makes the list view rebind its visible rows.
	 */
	public void refreshData(List<SimpleUser> data,Group group){
		this.data = data;
		this.group = group;
		notifyDataSetChanged();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// A row view is inflated only when there is none to recycle. Recycled views carry their
		// Holder in the tag, so the lookups are done once per view.
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_show_lv, null);
			holder = new Holder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		final SimpleUser user = data.get(position);
		//0-未关注 1-已关注 2-互相关注
		if(user.getFollow()==0){
			holder.tvAttention.setTextColor(Color.parseColor("#ff7e3a"));
			holder.tvAttention.setBackgroundResource(R.drawable.small_org);
			holder.tvAttention.setTextSize(15);
			holder.tvAttention.setText("+关注");
		}else if(user.getFollow()==1){
			holder.tvAttention.setTextColor(Color.parseColor("#ababab"));
			holder.tvAttention.setBackgroundResource(R.drawable.grey_small);
			holder.tvAttention.setTextSize(14);
			holder.tvAttention.setText("已关注");
		}else if(user.getFollow()==2){
			holder.tvAttention.setTextColor(Color.parseColor("#ababab"));
			holder.tvAttention.setBackgroundResource(R.drawable.grey_small);
			holder.tvAttention.setTextSize(12);
			holder.tvAttention.setText("互相关注");
		}
		
		ImageLoader.getInstance().displayImage(user.getLogo(),
				holder.ivProfile, displayOptions);
		holder.tvName.setText(user.getAlias());
		//关注
		holder.tvAttention.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//向后台请求关注
				requestAttention(user.getId(), user.getFollow(), position);
			}
		});
		//查看用户详情
		holder.ivProfile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppNavigator.openOtherUserInfo(user.getId(), context);
			}
		});
		return convertView;
	}
	
	/**
	 * Only a follow value of 0 sends a request; for 1 or 2 a tap does nothing. The dialog is
	 * created on first use and then reused. The adapter registers on the EventBus before setFollow
	 * is called, so its receiver is in place when the result event is posted.
	 */
	final void requestAttention(int userid,int followValue,final int position){
		if(followValue==0){
			if (progressDialog == null) {
				progressDialog = new LoadingDialog(context);
			}
			progressDialog.show();
			selectedPosition=position;
			EventBus.registerAnnotatedReceiver(this);
			UserService.setFollow(userid, false);
		}
	}
	
	/**
	 * The droidparts EventBus delivers the named event here. The adapter unregisters at once, so
	 * each request handles one result. A failed HTTP call shows the message's category. A result
	 * code other than RESULT_OK is turned into text by ApiConfig.getResultMessage. On success the
	 * remembered row is set to 1 (followed) locally, without fetching the list again.
	 */
	@ReceiveEvents(name = "UserService.EVT_ATTENTTION")
	private void onAddCancelAttention(String evtName, Object data){
		if(progressDialog.isShowing()){
			progressDialog.dismiss();
		}
		EventBus.unregisterAnnotatedReceiver(this);
		LogMessage msg=(LogMessage)data;
		if (msg.getMessage().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.showToast(context, msg.getCategory());
		} else {
			Result result = (Result) msg.getData();
			String rs = result.getResult();
			if (!"RESULT_OK".equals(rs)) {
				ToastUtils.showToast(context, ApiConfig.getResultMessage(rs));
			}else{
				this.data.get(selectedPosition).setFollow(1);
				notifyDataSetChanged();
			}
		}
	}

	static class Holder extends ViewHolder {

		public Holder(View view) {
			super(view);
		}

		@InjectView(id = R.id.tv_name)
		TextView tvName;
		@InjectView(id = R.id.tv_attention,click=true)
		TextView tvAttention;
		@InjectView(id = R.id.iv_profile,click=true)
		CircleImageView ivProfile;
	}

	/**
	 * The listener receives a user and a selected flag; GroupShowFriendsActivity implements it to
	 * keep its selection lists.
	 */
	public interface OnSelectListener {
		public abstract void onSelect(User user, boolean flag);
	}
}
