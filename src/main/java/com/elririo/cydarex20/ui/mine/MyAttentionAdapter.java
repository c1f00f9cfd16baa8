/*
 * Backs a list of followed users, where getView binds each User into a recycled row and attaches
 * the two Attention click listeners, which call back into this adapter. A tap on the state text
 * runs requestAttention. That method saves the row position, shows a loading dialog, registers the
 * adapter on the droidparts EventBus and calls UserService.setFollow. The reply comes back as the
 * UserService.EVT_ATTENTTION event in onAddCancelAttention. That handler dismisses the dialog,
 * unregisters, and then either shows an error toast or removes the saved row.
 */
package com.elririo.cydarex20.ui.mine;

import android.content.Context;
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

public class MyAttentionAdapter extends BaseAdapter {

	Context context;
	private Holder holder;
	private List<User> users = new ArrayList<User>();
	private boolean ownProfile;
	private int actionType;
	/**
	 * Row index saved by requestAttention and read when its reply arrives; each new request
	 * overwrites it.
	 */
	private int position;
	private LoadingDialog progressDialog;
	private DisplayImageOptions imageOptions;

	public MyAttentionAdapter(Context context, boolean ownProfile) {
		this.context = context;
		this.ownProfile = ownProfile;
		imageOptions = CommonUtils.createImageOptions(R.drawable.login_me);
	}

	/**
	 * Shows the caller's list itself, not a copy, so a row that an unfollow removes here is gone
	 * from the caller's list too; the caller's own later changes show after the next call.
	 */
	public void refreshData(List<User> t_list) {
		users = t_list;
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
		// A row is inflated only when the ListView has none to recycle; otherwise the Holder kept
		// as the row's tag supplies its child views without another findViewById.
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

		// Every row in this list is drawn with the same grey followed label; no per-user follow
		// value is checked here.
		holder.stateText.setText("已关注");
		holder.stateText.setBackgroundResource(R.drawable.rnd_dating_grey);

		holder.avatar.setOnClickListener(new AttentionAvatarClickListener(this, entity));
		// The listener keeps this bind-time position, which is the index removed later if the
		// request succeeds.
		holder.stateText.setOnClickListener(new AttentionFollowClickListener(this, entity, position));
		
		return convertView;
	}

	/**
	 * actionType 0 sends false to setFollow and any other value sends true; attention rows always
	 * pass 1, so they send true.
	 */
	final void requestAttention(int followId, int actionType, int position) {
		this.actionType = actionType;
		this.position = position;

		// The dialog is created on the first request and reused after that.
		if (progressDialog == null)
			progressDialog = new LoadingDialog(context);

		progressDialog.show();

		// Paired with EventBus.unregisterAnnotatedReceiver(this) at the start of onAddCancelAttention. Each request makes one
		// call of each.
		EventBus.registerAnnotatedReceiver(this);
		UserService.setFollow(followId, actionType == 0 ? false : true);
	}

	@ReceiveEvents(name = "UserService.EVT_ATTENTTION")
	private void onAddCancelAttention(String event, Object data) {

		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}

		EventBus.unregisterAnnotatedReceiver(this);
		LogMessage log = (LogMessage) data;
		// On a transport failure the LogMessage category text is shown and the list is left
		// unchanged.
		if (log.getMessage().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.showToast(context, log.getCategory());
		} else {
			Result result = (Result) log.getData();

			String resultStr = result.getResult();
			if (!"RESULT_OK".equals(resultStr)) {

				// A server result other than RESULT_OK is turned into a message through ApiConfig
				// and shown, and no row is removed.
				String resultMsg = ApiConfig.getResultMessage(resultStr);
				ToastUtils.showToast(context, resultMsg);
			} else {
				// Removes the row at the saved position; for example, a success for row 2 of 5
				// leaves 4 rows, and the old row 3 moves to index 2. Because users is the caller's
				// list, the caller loses that user too.
				users.remove(position);
				notifyDataSetChanged();
			}
		}
	}

	/**
	 * Caches one row's child views; it is kept as the row view's tag so that recycled rows can be
	 * rebound.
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
