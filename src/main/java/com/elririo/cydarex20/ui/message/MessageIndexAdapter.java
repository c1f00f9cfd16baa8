package com.elririo.cydarex20.ui.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.message.MessageItem;
import com.elririo.cydarex20.ui.theme.player.ExpressionUtil;
import com.elririo.cydarex20.util.CommonUtils;
import com.elririo.cydarex20.custom.CircleImageView;
import com.elririo.cydarex20.custom.UnreadBadge;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.util.L;

public class MessageIndexAdapter extends BaseAdapter {

	/**
	 * 消息模型
	 */
	private List<MessageItem> messageItems = new ArrayList<MessageItem>();

	private DisplayImageOptions displayOptions;
	Context context;

	public MessageIndexAdapter(Context context) {
		this.context = context;
		this.displayOptions = CommonUtils.createImageOptions(R.drawable.login_me);
	}

	public void refresh(List<MessageItem> items) {
		messageItems.clear();
		messageItems.addAll(items);
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return messageItems.size();
	}

	@Override
	public Object getItem(int position) {
		return messageItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_message_list, null);
			holder = new Holder(this, convertView);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		MessageItem item = messageItems.get(position);

		// 消息助手
		if (item.getChatType() == 8) {
			if (item.getNoReadNum() > 0) {
				holder.profileImage.setImageResource(R.drawable.logo_5_0);
				holder.nameView.setText("消息助手");
				holder.lastChatView.setText("您有未读的系统消息");
				holder.timeView.setText(CommonUtils.formatRelativeDay(System
						.currentTimeMillis()));
				int badgeNum = item.getNoReadNum();
				if (badgeNum > 0) {
					holder.badge.show();
					holder.badge.setText(badgeNum + "");
				} else {
					holder.badge.hide();
				}
			} else {
				if (!"".equals(item.getMsg())) {
					holder.profileImage.setImageResource(R.drawable.logo_5_0);
					holder.nameView.setText("消息助手");
					holder.lastChatView.setText(item.getMsg());
					holder.timeView.setText(CommonUtils.formatRelativeDay(item
							.getTime()));
					holder.badge.hide();
				}
			}

			// 活动助手
		} else if (item.getChatType() == 9) {
			if (item.getNoReadNum() > 0) {
				holder.profileImage.setImageResource(R.drawable.huodonxx);
				holder.nameView.setText("活动消息");
				holder.lastChatView.setText("您有未读的活动消息");
				holder.timeView.setText(CommonUtils.formatRelativeDay(System
						.currentTimeMillis()));
				int badgeNum = item.getNoReadNum();
				if (badgeNum > 0) {
					holder.badge.show();
					holder.badge.setText(badgeNum + "");
				} else {
					holder.badge.hide();
				}
			} else {
				if (!item.getMsg().equals("")) {
					holder.profileImage.setImageResource(R.drawable.huodonxx);
					holder.nameView.setText("活动消息");
					holder.lastChatView.setText(item.getMsg());
					holder.timeView.setText(CommonUtils.formatRelativeDay(item
							.getTime()));
					holder.badge.hide();
				}
			}

			// 群助手
		} else if (item.getChatType() == 7) {

			if (item.getNoReadNum() > 0) {
				holder.profileImage.setImageResource(R.drawable.group_helper);
				holder.nameView.setText("群通知");
				holder.lastChatView.setText("您有未读的群通知");
				holder.timeView.setText(CommonUtils.formatRelativeDay(System.currentTimeMillis()));
				int badgeNum = item.getNoReadNum();
				if (badgeNum > 0) {
					holder.badge.show();
					holder.badge.setText(badgeNum + "");
				} else {
					holder.badge.hide();
				}
			} else {
				if (!"".equals(item.getMsg())) {
					holder.profileImage.setImageResource(R.drawable.group_helper);
					holder.nameView.setText("群通知");
					holder.lastChatView.setText(item.getMsg());
					holder.timeView.setText(CommonUtils.formatRelativeDay(item.getTime()));
					holder.badge.hide();
				}
			}

			// 礼物助手
		} else if (item.getChatType() == 6) {

			if (item.getNoReadNum() > 0) {
				holder.profileImage.setImageResource(R.drawable.gift_helper);
				holder.nameView.setText("礼物通知");
				holder.lastChatView.setText("您有未读的礼物通知");
				holder.timeView.setText(CommonUtils.formatRelativeDay(System.currentTimeMillis()));
				int badgeNum = item.getNoReadNum();
				if (badgeNum > 0) {
					holder.badge.show();
					holder.badge.setText(badgeNum + "");
				} else {
					holder.badge.hide();
				}
			} else {
				if (!"".equals(item.getMsg())) {
					holder.profileImage.setImageResource(R.drawable.gift_helper);
					holder.nameView.setText("礼物通知");
					holder.lastChatView.setText(item.getMsg());
					holder.timeView.setText(CommonUtils.formatRelativeDay(item.getTime()));
					holder.badge.hide();
				}
			}
			// 动态通知
		} else if (item.getChatType() == 10) {

			if (item.getNoReadNum() > 0) {
				holder.profileImage.setImageResource(R.drawable.b_msg_dongtai);
				holder.nameView.setText("动态通知");
				holder.lastChatView.setText("您有未读的动态通知");
				holder.timeView.setText(CommonUtils.formatRelativeDay(System.currentTimeMillis()));

				int badgeNum = item.getNoReadNum();
				if (badgeNum > 0) {
					holder.badge.show();
					holder.badge.setText(badgeNum + "");
				} else {
					holder.badge.hide();
				}
			} else {
				if (!"".equals(item.getMsg())) {
					holder.profileImage.setImageResource(R.drawable.b_msg_dongtai);
					holder.nameView.setText("动态通知");
					holder.lastChatView.setText(item.getMsg());
					holder.timeView.setText(CommonUtils.formatRelativeDay(item.getTime()));
					holder.badge.hide();
				}
			}

		} else if (item.getChatType() == 2) {
			ImageLoader.getInstance().displayImage(item.getPicture(),
					holder.profileImage, CommonUtils.createImageOptions(R.drawable.group_default));
			holder.nameView.setText(item.getName());
			holder.lastChatView.setText(ExpressionUtil.getExpressionString(
					context, item.getMsg(), "\\[(0|1)[0-9]{2}"));
			holder.timeView.setText(CommonUtils.formatRelativeDay(item.getTime()));

			if ("@".equals(item.getMsg().substring(0))) {
				if (item.getToChatName().equals(AppSession.getInstance().getCurrentUser().getAlias())) {
					holder.atView.setText("[有人@我]");
				}
			}
			L.d("=====================>msg:" + item);

			int badgeNum = item.getNoReadNum();
			if (badgeNum > 0) {
				holder.badge.show();
				holder.badge.setText(badgeNum + "");
			} else {
				holder.badge.hide();
			}
		} else {
			ImageLoader.getInstance().displayImage(item.getPicture(),
					holder.profileImage, CommonUtils.createImageOptions(R.drawable.login_me));
			holder.nameView.setText(item.getName());
			holder.lastChatView.setText(ExpressionUtil.getExpressionString(
					context, item.getMsg(), "\\[(0|1)[0-9]{2}"));
			holder.timeView.setText(CommonUtils.formatRelativeDay(item.getTime()));
			int badgeNum = item.getNoReadNum();
			if (badgeNum > 0) {
				holder.badge.show();
				holder.badge.setText(badgeNum + "");
			} else {
				holder.badge.hide();
			}
		}
		return convertView;
	}

	static class Holder {
		TextView atView;
		UnreadBadge badge;
		LinearLayout frontLayout;
		TextView lastChatView;
		final MessageIndexAdapter adapter;
		TextView nameView;
		TextView numView;
		TextView timeView;
		CircleImageView profileImage;
	
		public Holder(MessageIndexAdapter adapter, View paramView) {
			this.adapter = adapter;
			this.frontLayout = ((LinearLayout) paramView.findViewById(R.id.ll_front));
			this.profileImage = ((CircleImageView) paramView.findViewById(R.id.iv_profile));
			this.nameView = ((TextView) paramView.findViewById(R.id.tv_name));
			this.atView = ((TextView) paramView.findViewById(R.id.tv_at));
			this.lastChatView = ((TextView) paramView.findViewById(R.id.tv_last_chat));
			this.timeView = ((TextView) paramView.findViewById(R.id.tv_time));
			this.numView = ((TextView) paramView.findViewById(R.id.tv_num));
			this.badge = new UnreadBadge(adapter.context, this.numView);
		}
	}
}
