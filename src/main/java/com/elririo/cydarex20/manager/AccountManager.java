package com.elririo.cydarex20.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.bean.social.IMGift;
import com.elririo.cydarex20.bean.social.IMGroup;
import com.elririo.cydarex20.bean.social.IMUser;
import com.elririo.cydarex20.bean.user.User;

import org.droidparts.util.L;

/**
 * 环信的封装：登录、消息广播的注册、消息中携带的用户/群/礼物信息
 */
public class AccountManager {

	private static AccountManager instance = new AccountManager();

	private AccountManager() {
	}

	public static AccountManager getInstance() {
		return instance;
	}

	/*========================================登录=========================================*/

	public boolean isLogin() {
		return EMChatManager.getInstance().isConnected();
	}

	public boolean isLoggedIn() {
		return isLogin();
	}

	public void login(final String userId, String password) {
		EMChatManager.getInstance().login(userId, password, new EMCallBack() {
			@Override
			public void onSuccess() {
				L.d("=====================>im login: " + userId);
			}

			@Override
			public void onError(int code, String error) {
				L.d("=====================>im login failed: " + code + " " + error);
			}

			@Override
			public void onProgress(int progress, String status) {
			}
		});
	}

	public void logout() {
		EMChatManager.getInstance().logout();
	}

	public void clear() {
		logout();
	}

	/*========================================消息广播=========================================*/

	public void registerMessageReceiver(Context context, int priority, BroadcastReceiver messageReceiver,
			BroadcastReceiver ackReceiver, BroadcastReceiver deliveryReceiver) {
		EMChatManager manager = EMChatManager.getInstance();
		register(context, priority, messageReceiver, manager.getNewMessageBroadcastAction());
		register(context, priority, ackReceiver, manager.getAckMessageBroadcastAction());
		register(context, priority, deliveryReceiver, manager.getDeliveryAckMessageBroadcastAction());
	}

	public void unregisterMessageReceiver(Context context, BroadcastReceiver messageReceiver,
			BroadcastReceiver ackReceiver, BroadcastReceiver deliveryReceiver) {
		unregister(context, messageReceiver);
		unregister(context, ackReceiver);
		unregister(context, deliveryReceiver);
	}

	public void registerChatReceivers(Context context, int priority, BroadcastReceiver messageReceiver,
			BroadcastReceiver ackReceiver, BroadcastReceiver deliveryReceiver) {
		registerMessageReceiver(context, priority, messageReceiver, ackReceiver, deliveryReceiver);
	}

	public void unregisterChatReceivers(Context context, BroadcastReceiver messageReceiver,
			BroadcastReceiver ackReceiver, BroadcastReceiver deliveryReceiver) {
		unregisterMessageReceiver(context, messageReceiver, ackReceiver, deliveryReceiver);
	}

	private void register(Context context, int priority, BroadcastReceiver receiver, String action) {
		if (receiver != null) {
			IntentFilter filter = new IntentFilter(action);
			filter.setPriority(priority);
			context.registerReceiver(receiver, filter);
		}
	}

	// 页面可能在注册之前就被关闭（例如未登录时），没有注册过的接收器不用注销
	private void unregister(Context context, BroadcastReceiver receiver) {
		if (receiver != null) {
			try {
				context.unregisterReceiver(receiver);
			} catch (IllegalArgumentException e) {
				L.e(e);
			}
		}
	}

	/*========================================会话和群=========================================*/

	public void deleteConversation(String username) {
		EMChatManager.getInstance().deleteConversation(username);
	}

	public void removeConversation(String username) {
		deleteConversation(username);
	}

	/**
	 * 退出或解散群后删除群会话
	 */
	public void removeGroup(String imGroupId) {
		EMChatManager.getInstance().deleteConversation(imGroupId);
	}

	/**
	 * 群成员变化后从服务器更新本地的群
	 */
	public void refreshGroup(String imGroupId) {
		try {
			EMGroup group = EMGroupManager.getInstance().getGroupFromServer(imGroupId);
			EMGroupManager.getInstance().createOrUpdateLocalGroup(group);
		} catch (Exception e) {
			L.e(e);
		}
	}

	/*========================================通知开关=========================================*/

	public void setPrivateMessageEnabled(boolean enabled) {
		ChatNotifySettings.getInstance().setMessageSwitch(enabled);
	}

	public void setPrivateMessageOpen(boolean enabled) {
		setPrivateMessageEnabled(enabled);
	}

	public void setPrivateVoiceEnabled(boolean enabled) {
		ChatNotifySettings.getInstance().setVoiceSwitch(enabled);
	}

	public void setPrivateVibrateEnabled(boolean enabled) {
		ChatNotifySettings.getInstance().setVibrateSwitch(enabled);
	}

	/*========================================消息的扩展属性=========================================*/

	public void setUserAttributes(EMMessage message, int fromId, String fromAlias, String fromLogo,
			int toId, String toAlias, String toLogo, boolean isFriend) {
		message.setAttribute("fromUserId", fromId);
		message.setAttribute("fromAlias", fromAlias == null ? "" : fromAlias);
		message.setAttribute("fromLogo", fromLogo == null ? "" : fromLogo);
		message.setAttribute("toUserId", toId);
		message.setAttribute("toAlias", toAlias == null ? "" : toAlias);
		message.setAttribute("toLogo", toLogo == null ? "" : toLogo);
		message.setAttribute("isFriend", isFriend);
	}

	public void setUserInfo(EMMessage message, int fromId, String fromAlias, String fromLogo,
			int toId, String toAlias, String toLogo, boolean isFriend) {
		setUserAttributes(message, fromId, fromAlias, fromLogo, toId, toAlias, toLogo, isFriend);
	}

	public void setGroupAttributes(EMMessage message, String groupId, String groupName, String groupLogo) {
		message.setAttribute("groupId", groupId);
		message.setAttribute("groupName", groupName == null ? "" : groupName);
		message.setAttribute("groupLogo", groupLogo == null ? "" : groupLogo);
	}

	public void setGroupInfo(EMMessage message, String groupId, String groupName, String groupLogo) {
		setGroupAttributes(message, groupId, groupName, groupLogo);
	}

	public void setLiveShareFlag(EMMessage message, String kind) {
		message.setAttribute("messageKind", kind);
	}

	public String getMessageKind(EMMessage message) {
		return message.getStringAttribute("messageKind", "");
	}

	public IMUser getIMUser(EMMessage message) {
		IMUser user = new IMUser();
		user.setFromId(message.getIntAttribute("fromUserId", 0));
		user.setFromAlias(message.getStringAttribute("fromAlias", ""));
		user.setFromLogo(message.getStringAttribute("fromLogo", ""));
		user.setToId(message.getIntAttribute("toUserId", 0));
		user.setToAlias(message.getStringAttribute("toAlias", ""));
		user.setToLogo(message.getStringAttribute("toLogo", ""));
		return user;
	}

	public IMUser getSenderUser(EMMessage message) {
		return getIMUser(message);
	}

	public IMUser getChatUser(EMMessage message) {
		return getIMUser(message);
	}

	public IMGroup getIMGroup(EMMessage message) {
		IMGroup group = new IMGroup();
		try {
			group.setGroupId(Long.parseLong(message.getStringAttribute("groupId", "0")));
		} catch (NumberFormatException e) {
			L.e(e);
		}
		group.setGruopName(message.getStringAttribute("groupName", ""));
		group.setGroupLogo(message.getStringAttribute("groupLogo", ""));
		return group;
	}

	public IMGroup getChatGroup(EMMessage message) {
		return getIMGroup(message);
	}

	public IMGift getMessageExtra(EMMessage message) {
		IMGift gift = new IMGift();
		gift.setIsGift(message.getStringAttribute("isGift", ""));
		gift.setGiftId(message.getStringAttribute("giftId", ""));
		return gift;
	}

	/**
	 * 消息在通知栏和会话列表中显示的文字
	 */
	public String getMessageText(EMMessage message, Context context) {
		switch (message.getType()) {
		case TXT:
			return ((TextMessageBody) message.getBody()).getMessage();
		case IMAGE:
			return "[图片]";
		case VOICE:
			return "[语音]";
		case VIDEO:
			return "[视频]";
		case LOCATION:
			return "[位置]";
		default:
			return "[文件]";
		}
	}

	public String getLastMessageText(EMMessage message, Context context) {
		return getMessageText(message, context);
	}

	public String getMessageContent(EMMessage message, Context context) {
		return getMessageText(message, context);
	}

	/**
	 * 私信中送出礼物后，给对方发一条礼物消息
	 */
	public static void addGiftMessage(User receiver, String text) {
		User cur = AppSession.getInstance().getCurrentUser();
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		getInstance().setUserAttributes(message, cur.getId(), cur.getAlias(), cur.getLogo(),
				receiver.getId(), receiver.getAlias(), receiver.getLogo(), true);
		message.setAttribute("isGift", "gift");
		message.addBody(new TextMessageBody(text));
		message.setReceipt(receiver.getId() + "");
		EMChatManager.getInstance().getConversation(receiver.getId() + "").addMessage(message);
		try {
			EMChatManager.getInstance().sendMessage(message);
		} catch (Exception e) {
			L.e(e);
		}
	}
}
