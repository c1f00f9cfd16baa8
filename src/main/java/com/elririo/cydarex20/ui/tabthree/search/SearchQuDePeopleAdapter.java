/*
 * List adapter for user search results, showing an avatar, an alias and a follow button per row.
 * refreshData copies a new list in, and getView binds rows through a cached Holder. Tapping the
 * follow button calls requestAttention, which shows a loading dialog, registers this adapter on
 * the event bus and calls UserService.setFollow. The reply on "UserService.EVT_ATTENTTION" closes
 * the dialog and unregisters the adapter, and on success it updates that user's follow state and
 * redraws. The row position and request type wait in fields between request and reply, so only the
 * latest request's row is updated.
 */
package com.elririo.cydarex20.ui.tabthree.search;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.UserService;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.user.DetailUser;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.custom.CircleImageView;
import com.elririo.cydarex20.custom.LoadingDialog;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.util.AppNavigator;
import com.elririo.cydarex20.util.CommonUtils;
import com.elririo.cydarex20.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.bus.EventBus;

public class SearchQuDePeopleAdapter extends BaseAdapter {

	Context context;
	private LoadingDialog loadingDialog;
	/**
	 * Overwritten on every getView call and only meaningful inside that call.
	 */
	private Holder holder;//使用Holder,加快listView运行速度
	/**
	 * Row index saved by requestAttention and read by the reply handler to find the user to
	 * update.
	 */
	private int position;//使用全局变量
	private DisplayImageOptions imageOptions; 
	private int attentionType;
	/**
	 * Assigned only here and afterwards only cleared or extended, so it is never null.
	 */
	private List<DetailUser> users = new ArrayList<DetailUser>();
	public SearchQuDePeopleAdapter(Context context) {
		super();
		this.context = context;
		imageOptions = CommonUtils.createImageOptions(R.drawable.login_me);

	}
	
	public void refreshData(List<DetailUser> list) {
		// The list is copied rather than kept, so later changes by the caller do not affect the
		// rows. A null list would make addAll throw.
		this.users.clear();
		this.users.addAll(list);
		this.notifyDataSetChanged();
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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		holder = null;
		// A recycled row reuses the Holder stored in its tag instead of looking its views up
		// again.
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_guanzhu, null);
			holder = new Holder(this);
			holder.profileImage = (CircleImageView) convertView.findViewById(R.id.iv_profile);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
			holder.stateText = (TextView) convertView.findViewById(R.id.tv_state);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		final DetailUser user = users.get(position);

		// 加载头像
		ImageLoader.getInstance().displayImage(user.getLogo(), holder.profileImage, imageOptions);

		holder.nameText.setText(user.getAlias());
		// Rebound on every call because a recycled row may now show a different user. It captures
		// this row's user and position and always sends type 0, so setFollow receives false.
		holder.stateText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				requestAttention(user.getId(), 0, position);
			}
		});

		// 判断是否关注，0为未关注，1为已关注，2为互关
		if (user.getFollow() == 0) {
			holder.stateText.setText("+关注");
			holder.stateText.setClickable(true);
			holder.stateText.setTextColor(Color.parseColor("#ff7e3a"));
			holder.stateText.setBackgroundResource(R.drawable.small_org);
		} else if (user.getFollow() == 1) {
			holder.stateText.setText("已关注");
			holder.stateText.setClickable(false);
			holder.stateText.setTextColor(Color.GRAY);
			holder.stateText.setBackgroundResource(R.drawable.grey_small);
		} else if (user.getFollow() == 2) {
			holder.stateText.setText("互相关注");
			holder.stateText.setClickable(false);
			holder.stateText.setTextColor(Color.GRAY);
			holder.stateText.setBackgroundResource(R.drawable.grey_small);
		}
		
		holder.profileImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AppNavigator.openOtherUserInfo(user.getId(), context);
			}
		});
		
		return convertView;
	}
	
	/**
	 * 关注
	 */
	final void requestAttention(int userId, int attentionType, int position) {
		this.attentionType = attentionType;
		this.position = position;
		
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(context);
		}
		loadingDialog.show();
		
		// Registered just before the request so the reply reaches onAddCancelAttention, which
		// unregisters again.
		EventBus.registerAnnotatedReceiver(this);
		UserService.setFollow(userId, attentionType !=0);
		
	}
	
	/**
	 * 关注回调
	 */
	@ReceiveEvents(name = "UserService.EVT_ATTENTTION")
	private void onAddCancelAttention(String key, Object data) {
		LoadingDialog dialog = loadingDialog;
		if(dialog.isShowing()){
			// The dialog is closed before the outcome is checked, so it disappears on failure too.
			dialog.dismiss();
		}   
		EventBus.unregisterAnnotatedReceiver(this);
		LogMessage msg = (LogMessage) data;
		
		if (msg.getMessage().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.showToast(context, msg.getCategory());
		} else {//此时已经确定访问服务器成功
			Result result = (Result) msg.getData();
			String re = result.getResult();	
			if (!"RESULT_OK".equals(re)) {
				ToastUtils.showToast(context, ApiConfig.getResultMessage(re));
			}else{
				// Example: the user at row 3 has follow 0 and is tapped. On success users[3] gets
				// follow 1, and the redraw shows a grey, non-clickable followed label. A type-1
				// request would set follow to 2 instead.
				if(attentionType == 0){
					users.get(position).setFollow(1);
				}else if(attentionType == 1){
					users.get(position).setFollow(2);
				}
				notifyDataSetChanged();
			}
			
		}
	}
	
	
	/**
	 * Caches the three row views so getView avoids repeated findViewById calls.
	 */
	static class Holder
	{
	  CircleImageView profileImage;
	  TextView nameText;
	  TextView stateText;

	  Holder(SearchQuDePeopleAdapter adapter)
	  {
	  }
	}
}
