/*
 * Shows a group's members in a ListView and lets the user follow a member or remove one from the
 * session's current group. getView binds each recycled row through a Holder and attaches click
 * listeners that start one of two background requests. Each request registers the adapter on the
 * event bus, stores the row position in a field, and waits for the matching event. The handler
 * then unregisters, clears the shared busy flag and updates the list, or shows a toast. Because
 * both requests share that flag and that position field, only one of them can be pending at a
 * time.
 */
package com.elririo.cydarex20.ui.group;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.business.user.SocialBusiness;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.social.Group;
import com.elririo.cydarex20.bean.social.GroupMember;
import com.elririo.cydarex20.bean.user.User;
import com.elririo.cydarex20.custom.CircleImageView;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.util.CommonUtils;
import com.elririo.cydarex20.util.BackgroundExecutor;
import com.elririo.cydarex20.util.ToastUtils;

import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.bus.EventBus;

/**
 * 
 * <b>功能：</b>GroupMemberLvAdatper
 * <br><b>用法：</b>ListView适配器
 */
public class GroupMemberLvAdatper extends BaseAdapter {
	/**
	 * Kept by reference from refreshData, so the removal in onRemoveGroup also changes the list
	 * the caller passed in.
	 */
	private List<GroupMember> data;
	Context context;
	private DisplayImageOptions imageOptions;
	boolean follow;
	/**
	 * Row of the pending request, written just before a request starts and read by whichever
	 * response handler fires.
	 */
	private int position;
	/**
	 * Shared by follow and remove, so a click on either is ignored while any request is pending.
	 */
	private boolean requesting = false;
	private boolean showRemoveBtn = false;
	/**
	 * Captured once at construction; the remove click compares against this, while the follow
	 * click reads the session user again on every click.
	 */
	User me;
	
	public GroupMemberLvAdatper(Context context) {
		this.context = context;
		imageOptions = CommonUtils.createImageOptions(R.drawable.default_profile);
		me = AppSession.getInstance().getUser();
	}
	
	public void refreshData(List<GroupMember> data){
		this.data = data;
		notifyDataSetChanged();
	}
	
	public void setShowRemoveBtn(boolean showRemoveBtn){
		this.showRemoveBtn = showRemoveBtn;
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
		Holder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.group_member_lv_item_layout, null);
			holder = new Holder();
			holder.ivProfile = (CircleImageView) convertView.findViewById(R.id.iv_profile);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			holder.ivSex = (ImageView) convertView.findViewById(R.id.iv_sex);
			holder.tvState = (TextView) convertView.findViewById(R.id.tv_state);
			holder.tvTag = (TextView) convertView.findViewById(R.id.tv_tag);
			holder.btnRemove = (ImageButton) convertView.findViewById(R.id.btn_remove);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		
		// Set on every bind because a recycled row may have been shown with the other visibility.
		if (showRemoveBtn) {
			holder.btnRemove.setVisibility(View.VISIBLE);
		}else {
			holder.btnRemove.setVisibility(View.GONE);
		}
		
		// Final so the listeners below act on this row's member and position.
		final GroupMember member = data.get(position);		
		ImageLoader.getInstance().displayImage(member.getLogo(), holder.ivProfile, imageOptions);
		holder.tvName.setText(member.getUserName());
		holder.ivSex.setBackgroundResource(member.getGender().equals("男") ? R.drawable.iv_male : R.drawable.iv_female);
		List<String> taglList = member.getTagList();
		if (taglList != null && !taglList.isEmpty()) {
			StringBuffer tag = new StringBuffer();
			for (String str : taglList) {
				tag.append(str).append(" | ");				
			}
			// For tags "a" and "b" the buffer is "a | b | "; deleting the character at length-2
			// drops the last bar, leaving "a | b" followed by two spaces.
			tag.deleteCharAt(tag.length()-2);
			holder.tvTag.setText(tag.toString());
		}else {
			// a recycled row must not keep the previous member's tags
			holder.tvTag.setText("");
		}
				
		// A disabled view does not deliver clicks, so only rows not yet followed respond to the
		// follow label.
		if (!member.isFollowed()) {
			holder.tvState.setText("+关注");	
			holder.tvState.setTextColor(context.getResources().getColor(R.color.activity_detail_attention_textcolor));
			holder.tvState.setEnabled(true);
		}else {
			holder.tvState.setText("已关注");	
			holder.tvState.setTextColor(context.getResources().getColor(R.color.tip_text_color));
			holder.tvState.setEnabled(false);
		}
		// Listeners are replaced on each bind, so a recycled row never acts on the member it
		// showed before.
		holder.tvState.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int userId = member.getUserId();
				if (userId == AppSession.getInstance().getUser().getId()) {
					ToastUtils.show(context, "自己不能关注自己");
				}else {
					addCancelAttention(userId, follow, position);
				}
				
			}
		});
		
		holder.btnRemove.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (member.getUserId() == me.getId()) {
					ToastUtils.show(context, "群主不能被移除群");
				}else {
					removeGroup(AppSession.getInstance().getGroup().getId(),member.getUserId(), position);
				}
				
			}
		});
		return convertView;
	}
	
	class Holder {
		CircleImageView ivProfile;
		TextView tvName;
		ImageView ivSex;
		TextView tvState;
		TextView tvTag;
		ImageButton btnRemove;
	}
	
	/**
	 * The position goes into a field for the response handler. No second request is sent before
	 * the first response arrives, so the field keeps the row of the pending request.
	 */
	final void addCancelAttention(final int userId, boolean follow, int position) {
		if (requesting) {
			return;
		}
		requesting = true;
		this.follow = follow;
		this.position = position;
		// Registering before the task is queued means the response event cannot arrive before the
		// receiver exists.
		EventBus.registerAnnotatedReceiver(this);
		BackgroundExecutor.getInstance().execute(new Runnable() {	
			@Override
			public void run() {				
				SocialBusiness.AddCancelAttention(userId, false);
			}
		});
	}
	
	@ReceiveEvents(name = "UserBusiness.EVT_ATTENTTION")
	private void onAddCancelAttention(String evtName, Object obj) {
		// Each request registers once, so unregistering on the first matching event keeps one
		// registration per request.
		EventBus.unregisterAnnotatedReceiver(this);
		requesting = false;
		LogMessage res = (LogMessage) obj;
		if (res.getStatus().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.show(context, res.getErrorMessage());
		}else {
			Result result = (Result) res.getData();
			String resultCode = result.getResult();
			if ("RESULT_OK".equals(resultCode)) {
				// On success the stored row is marked followed and redrawn, which switches its
				// label to the disabled followed state.
				data.get(position).setFollowed(true);
				notifyDataSetChanged();
			}else {
				ToastUtils.show(context, ApiConfig.getResultMessage(resultCode));
			}
		}
	}
	
	/**
	 * Member id of the pending removal, kept so the handler can drop that member from the session
	 * as well.
	 */
	private int user_id;
	final void removeGroup(final long groupId, final int user_id, final int position) {
		if (requesting) {
			return;
		}
		requesting = true;
		this.user_id = user_id;
		this.position = position;
		EventBus.registerAnnotatedReceiver(this);
		BackgroundExecutor.getInstance().execute(new Runnable() {	
			@Override
			public void run() {				
				SocialBusiness.removeGroup(groupId, user_id);
			}
		});
	}
	
	@ReceiveEvents(name = "SocialBusiness.EVT_REMOVE_GROUP")
	private void onRemoveGroup(String evtName, Object obj) {
		EventBus.unregisterAnnotatedReceiver(this);
		requesting = false;
		LogMessage res = (LogMessage) obj;
		if (res.getStatus().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.show(context, res.getErrorMessage());
		}else {
			Result result = (Result) res.getData();
			String resultCode = result.getResult();
			if ("RESULT_OK".equals(resultCode)) {
				// On success the row leaves the list, the member leaves the session, and the
				// session group's member count falls by one, for example 10 to 9.
				data.remove(position);
				AppSession.getInstance().removeGroupMember(user_id);
				Group group = AppSession.getInstance().getGroup();
				int memberCount = group.getMemberNum();
				group.setMemberNum(memberCount -1);
				notifyDataSetChanged();
			}else {
				ToastUtils.show(context, ApiConfig.getResultMessage(resultCode));
			}
		}
	}
	
}
