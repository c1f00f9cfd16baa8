/*
 * Binds chat messages to two row layouts, one for messages from others and one for the user's own,
 * and handles taps on an avatar or on a shared item. getView picks the layout from isComMsg and
 * hides or shows the sender name depending on the "what" session type. It shows a timestamp only
 * on the first row or after a gap, and renders either text or a share card. Tapping a share row
 * calls shareGetOne, which stores the message, registers the adapter on the event bus and fetches
 * the shared item in the background. onShareGetOne then unregisters the adapter and either opens
 * the player or shows a toast.
 */
package com.elririo.cydarex20.ui.social.chat;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.activity.ActivityApi;
import com.elririo.cydarex20.bean.activity.ActivityInfo;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.user.User;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.custom.AnimateFirstDisplayListener;
import com.elririo.cydarex20.custom.CircleImageView;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.dao.ChatMessage;
import com.elririo.cydarex20.util.CommonUtils;
import com.elririo.cydarex20.util.BackgroundExecutor;
import com.elririo.cydarex20.util.ToastUtils;
import com.elririo.cydarex20.ui.activity.play.ExpressionUtil;
import com.elririo.cydarex20.ui.activity.play.VideoPlayActivity;
import com.elririo.cydarex20.ui.othersinfo.OthersInfoActivity;

import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.util.L;
import org.droidparts.util.Strings;

public class ChatRecordLvAdapter extends BaseAdapter {

	Context context;
	private List<ChatMessage> data;
	/**
	 * Two view types let ListView recycle left-side rows only for incoming messages and right-side
	 * rows only for outgoing ones.
	 */
	private static final int ITEMCOUNT = 2;
	// 会话类型
	private String what;
	/**
	 * Message whose share was last tapped; onShareGetOne reads its share content after the
	 * response arrives.
	 */
	private ChatMessage chatMsg;
	/**
	 * Avatar URL that is copied onto messages from other users in single sessions.
	 */
	private String profile;

	private DisplayImageOptions imageOptions;
	private AnimateFirstDisplayListener animateFirstDisplayListener;

	public ChatRecordLvAdapter(Context context, String what) {
		super();
		this.context = context;
		this.what = what;
		imageOptions = CommonUtils.getImageOptions(R.drawable.default_profile);
		animateFirstDisplayListener = new AnimateFirstDisplayListener();
	}

	/**
	 * Keeps the caller's list reference and redraws; passing null makes the adapter report zero
	 * rows.
	 */
	public void refreshData(List<ChatMessage> data) {
		this.data = data;
		notifyDataSetChanged();
	}

	// 设置对方的头像
	public void setProfile(String profile) {
		this.profile = profile;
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

	/**
	 * Returns 0 for incoming messages and 1 otherwise, matching IMsgViewType; together with
	 * getViewTypeCount this ensures a recycled convertView has the layout its message needs.
	 */
	@Override
	public int getItemViewType(int position) {
		return data.get(position).isComMsg() ? 0 : 1;
	}

	@Override
	public int getViewTypeCount() {
		return ITEMCOUNT;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ChatMessage chatMessage = data.get(position);
		boolean isComMsg = chatMessage.isComMsg();
		Holder holder = null;
		// The layout is inflated only for new rows; a recycled row keeps its holder, whose view
		// references are looked up once here.
		if (convertView == null) {
			if (isComMsg) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.chatting_item_msg_text_left, null);
			} else {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.chatting_item_msg_text_right, null);
			}
			holder = new Holder();
			holder.tvSendTime = (TextView) convertView
					.findViewById(R.id.tv_sendtime);
			holder.tvUserName = (TextView) convertView
					.findViewById(R.id.tv_name);
			holder.tvContent = (TextView) convertView
					.findViewById(R.id.tv_chatcontent);
			holder.isComMsg = isComMsg;
			holder.ivProfile = (CircleImageView) convertView
					.findViewById(R.id.iv_userhead);
			// 分享时
			holder.llShare = (LinearLayout) convertView
					.findViewById(R.id.ll_share);
			holder.ivShareImg = (ImageView) convertView
					.findViewById(R.id.iv_share_img);
			holder.tvShareTitle = (TextView) convertView
					.findViewById(R.id.tv_share_title);
			holder.tvShareContent = (TextView) convertView
					.findViewById(R.id.tv_share_content);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// This block runs on every bind, so a recycled row also gets the name visibility and the
		// profile substitution of the message it shows now.
		User user = AppSession.getInstance().getUser();
		if (what.equals("single")) {
			holder.tvUserName.setVisibility(View.GONE);
			// In a single session, any message not from the current user gets the stored avatar
			// written into the message object itself, before the image load below reads it.
			if (chatMessage.getUserId() != user.getId()) {
				chatMessage.setProfile(profile);
			}
		} else {
			// In other sessions the name shows for everyone except the current user, and a null
			// user shows every name.
			if (user != null && user.getId() == chatMessage.getUserId()) {
				holder.tvUserName.setVisibility(View.GONE);
			} else {
				holder.tvUserName.setVisibility(View.VISIBLE);
			}
		}
		holder.tvUserName.setText(chatMessage.getUserName());
		ImageLoader.getInstance().displayImage(chatMessage.getProfile(),
				holder.ivProfile, imageOptions, animateFirstDisplayListener);
		// The first row always shows its time.
		if (position == 0) {
			holder.tvSendTime.setVisibility(View.VISIBLE);
			holder.tvSendTime.setText(CommonUtils.formatTime(chatMessage.getSendTime()));
		} else {
			// The division is in whole minutes, so the gap must reach two minutes: 119,999 ms
			// gives 1 and hides the time, while 120,000 ms gives 2 and shows it.
			if ((chatMessage.getSendTime() - data.get(position - 1).getSendTime()) / (60 * 1000) > 1) {
				holder.tvSendTime.setVisibility(View.VISIBLE);
				holder.tvSendTime.setText(CommonUtils.formatTime(chatMessage.getSendTime()));
			} else {
				holder.tvSendTime.setVisibility(View.GONE);
			}
		}

		// No share type means a plain text message; both branches set the visibility of the share
		// card and the text view, because a recycled row may have shown the other kind.
		if (Strings.isEmpty(chatMessage.getShareType())) {
			holder.llShare.setVisibility(View.GONE);
			holder.tvContent.setVisibility(View.VISIBLE);
			L.i(chatMessage.getContent());
			if (!Strings.isEmpty(chatMessage.getContent())) {
				// The content and the pattern, a '[' followed by 0 or 1 and two digits, go to
				// ExpressionUtil, which returns the styled text.
				SpannableString spannableString = ExpressionUtil
						.getExpressionString(context, chatMessage.getContent(),
								"\\[(0|1)[0-9]{2}");
				holder.tvContent.setText(spannableString);
			} else {
				// Empty content clears any text left over from a recycled row.
				holder.tvContent.setText("");
			}
		} else {
			// 分享消息
			holder.llShare.setVisibility(View.VISIBLE);
			holder.tvContent.setVisibility(View.GONE);
			holder.tvShareTitle.setText(chatMessage.getShareTitle());
			holder.tvShareContent.setText(chatMessage.getShareContent());
			ImageLoader.getInstance().displayImage(chatMessage.getShareImage(),
					holder.ivShareImg, imageOptions);
		}

		// Listeners are set again on every bind so that they capture this row's message, not the
		// one the view showed before.
		holder.ivProfile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, OthersInfoActivity.class);
				intent.putExtra("userId", chatMessage.getUserId());
				context.startActivity(intent);
			}
		});

		// Taps on a plain message do nothing; only shared items start a fetch.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!Strings.isEmpty(chatMessage.getShareType())) {
					// 是分享消息
					shareGetOne(chatMessage);
				}
			}
		});
		return convertView;
	}

	// 获取视频
	final void shareGetOne(final ChatMessage chatMsg) {
		// Stored so that the event handler, which receives only the response, can still reach the
		// tapped message.
		this.chatMsg = chatMsg;
		// Registered right before the request and removed in onShareGetOne, so the adapter listens
		// only while a fetch is pending.
		org.droidparts.bus.EventBus.registerAnnotatedReceiver(this);

		BackgroundExecutor.getInstance().execute(new Runnable() {

			@Override
			public void run() {
				// The share id is unboxed to a long for the request.
				ActivityApi.getShareOne(chatMsg.getShareId().longValue());
			}
		});
	}

	@ReceiveEvents(name = "ActivityBusiness.EVT_SHARE_GETONE")
	private void onShareGetOne(String event, Object data) {
		// Unregisters first so that a later event of the same name is not handled without a new
		// tap.
		org.droidparts.bus.EventBus.unregisterAnnotatedReceiver(this);
		LogMessage _resEvent = (LogMessage) data;
		if (_resEvent.getStatus().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.show(context, _resEvent.getErrorMessage());
		} else {
			Result result = (Result) _resEvent.getValue();
			String resultCode = result.getResult();
			if ("RESULT_OK".equals(resultCode)) {
				ActivityInfo activityInfo = (ActivityInfo) result.getValue();
				// A null item or an id of 0 is treated as not playable and reported with a toast.
				if (activityInfo != null && activityInfo.getId() != 0) {
					// The message's share content is written into the item as its sign before the
					// item goes to the player with "from" set to "share".
					activityInfo.setSign(chatMsg.getShareContent());
					Intent intent = new Intent(context, VideoPlayActivity.class);
					intent.putExtra("from", "share");
					intent.putExtra("activityInfo", activityInfo);
					context.startActivity(intent);
				} else {
					ToastUtils.show(context, "无法观看");
				}
			} else {
				ToastUtils.show(context, ApiConfig.getResultMessage(resultCode));
			}
		}
	}

	/**
	 * Caches a row's views in the view tag so that recycled rows skip findViewById.
	 */
	static class Holder {
		// 发消息时间
		public TextView tvSendTime;
		// 用户名
		public TextView tvUserName;
		// 消息内容
		public TextView tvContent;
		// 是否为别人对话
		public boolean isComMsg = true;
		// 用户头像
		public CircleImageView ivProfile;
		// 分享消息
		LinearLayout llShare;
		ImageView ivShareImg;
		TextView tvShareTitle;
		TextView tvShareContent;
	}

	/**
	 * Constants equal to the values getItemViewType returns.
	 */
	public interface IMsgViewType {

		int IMVT_COM_MSG = 0;
		int IMVT_TO_MSG = 1;

	}
}
