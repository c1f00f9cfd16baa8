/*
 * Backs the fans list, where getView binds each User into a recycled row and shows either a
 * clickable follow button or a grey followed label, based on the user's follow value. A tap on
 * that button goes through FansFollowClickListener to requestFollow. That method saves the row
 * position, shows a loading dialog, registers on the droidparts EventBus and calls
 * UserService.setFollow with false. onAddCancelAttention handles the UserService.EVT_ATTENTTION
 * reply and unregisters. On success it sets that user's follow value to 2, so the row redraws as
 * followed.
 */
package com.elririo.cydarex20.ui.mine;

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
import com.elririo.cydarex20.api.UserService;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.user.User;
import com.elririo.cydarex20.custom.CircleImageView;
import com.elririo.cydarex20.custom.LoadingDialog;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.util.CommonUtils;
import com.elririo.cydarex20.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.bus.EventBus;
import org.droidparts.util.Strings;

public class MyFansAdapter extends BaseAdapter {

	Context context;
	private Holder holder;
	/**
	 * The adapter's own list, refilled by refreshData; its elements are the same User objects the
	 * caller holds.
	 */
	private List<User> users = new ArrayList<User>();
	/**
	 * Row whose user is marked followed when the pending request succeeds; each request overwrites
	 * it.
	 */
	private int position;
	private LoadingDialog progressDialog;
	private DisplayImageOptions imageOptions;

	public MyFansAdapter(Context context, boolean ownProfile) {
		this.context = context;
		imageOptions = CommonUtils.createImageOptions(R.drawable.login_me);
	}

	public void refreshData(List<User> t_list) {
		// t_list must not be null, because addAll would throw after the old rows are already
		// cleared.
		users.clear();
		users.addAll(t_list);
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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		holder = null;
		// A row is inflated only when the ListView offers none to recycle; otherwise the Holder
		// kept as the row's tag supplies the child views.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_attention_fans_list, null);
			holder = new Holder();
			holder.avatar = (CircleImageView) convertView.findViewById(R.id.iv_profile);
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.stateText = (TextView) convertView.findViewById(R.id.tv_state);
			holder.sex = (ImageView) convertView.findViewById(R.id.iv_sex);
			holder.level = (ImageView) convertView.findViewById(R.id.iv_level);
			holder.creator = (TextView) convertView.findViewById(R.id.tv_creator);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		final User entity = users.get(position);
		ImageLoader.getInstance().displayImage(entity.getLogo(), holder.avatar, imageOptions);
		holder.name.setText(entity.getAlias());

		// Only exactly "男" gets the male icon. Any other gender that passes Strings.isEmpty gets the female
		// icon.
		if (Strings.isEmpty(entity.getGender())) {
			holder.sex.setVisibility(View.GONE);
		} else {
			holder.sex.setVisibility(View.VISIBLE);
			holder.sex.setBackgroundResource(entity.getGender().equals("男") ? R.drawable.iv_male : R.drawable.iv_female);
		}

		// State 0 hides the level icon, 1 shows the auth icon and 2 the vip icon.
		if (entity.getState() == 0) {
			holder.level.setVisibility(View.GONE);
		} else {
			holder.level.setVisibility(View.VISIBLE);
			if (entity.getState() == 1) {
				holder.level.setBackgroundResource(R.drawable.iv_auth);
			} else if (entity.getState() == 2) {
				holder.level.setBackgroundResource(R.drawable.iv_vip);
			}
		}

		// The listener is attached to every row; the follow branch below decides whether the view
		// accepts clicks.
		holder.stateText.setOnClickListener(new FansFollowClickListener(this, entity, position));

		// Follow 0 draws an orange clickable button, and follow 2 draws a grey label that cannot
		// be clicked.
		if (entity.getFollow() == 0) {
			holder.stateText.setText("+关注");
			holder.stateText.setBackgroundResource(R.drawable.rnd_dating_orange);
			holder.stateText.setClickable(true);
			holder.stateText.setTextColor(Color.parseColor("#ff7e3a"));

		} else if (entity.getFollow() == 2) {
			holder.stateText.setText("已关注");
			holder.stateText.setBackgroundResource(R.drawable.rnd_dating_grey);
			holder.stateText.setClickable(false);
			holder.stateText.setTextColor(Color.GRAY);
		}
		holder.avatar.setOnClickListener(new FansAvatarClickListener(this, entity));
		return convertView;
	}

	final void requestFollow(int followId, int actionType, int position) {
		this.position = position;

		// The dialog is created on the first request and reused after that.
		if (progressDialog == null)
			progressDialog = new LoadingDialog(context);

		progressDialog.show();

		// Registered before the request so that the reply event reaches this adapter; the handler
		// unregisters it.
		EventBus.registerAnnotatedReceiver(this);
		// Fans rows always pass actionType 0, so this sends false.
		UserService.setFollow(followId, actionType == 0 ? false : true);
	}

	@ReceiveEvents(name = "UserService.EVT_ATTENTTION")
	private void onAddCancelAttention(String event, Object data) {

		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}

		EventBus.unregisterAnnotatedReceiver(this);
		LogMessage log = (LogMessage) data;
		// A transport failure shows the LogMessage category and leaves every row as it was.
		if (log.getMessage().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.showToast(context, log.getCategory());
		} else {
			Result result = (Result) log.getData();

			String resultStr = result.getResult();
			if (!"RESULT_OK".equals(resultStr)) {
				String resultMsg = ApiConfig.getResultMessage(resultStr);
				ToastUtils.showToast(context, resultMsg);
			} else {
				// The User object is shared with the activity's fans list, so follow 2 also
				// survives the activity's next refreshData; for example, a success for row 1 turns
				// only row 1 grey.
				users.get(position).setFollow(2);
				notifyDataSetChanged();
			}
		}
	}

	/**
	 * Caches one row's child views and is stored as the row view's tag.
	 */
	class Holder {
		CircleImageView avatar;
		TextView name;
		TextView stateText;
		ImageView sex;
		ImageView level;
		TextView creator;
	}
}
