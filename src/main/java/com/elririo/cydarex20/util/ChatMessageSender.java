/*
 * Sends Easemob chat messages for the app. Each method builds a text message and has
 * AccountManager attach sender/receiver or group attributes. It then sets the receipt id and hands
 * the message to EMChatManager with a callback that only logs. The live variants add liveId,
 * livePic, liveContent and liveType attributes. Send exceptions are logged and swallowed, so
 * callers get no result.
 */
package com.elririo.cydarex20.util;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.ChatType;
import com.easemob.chat.TextMessageBody;
import com.nostra13.universalimageloader.utils.L;
import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.bean.social.Group;
import com.elririo.cydarex20.bean.user.User;
import com.elririo.cydarex20.manager.AccountManager;

public class ChatMessageSender {

	/**
	 * Needs a current user in AppSession and a non-null receiver; otherwise a getter throws before
	 * anything is sent. The receipt is the receiver's numeric id as text, so id 42 becomes "42".
	 */
	public static void sendTextMessage(User receiver, String msg) {
		User cur = AppSession.getInstance().getCurrentUser();
		int sender_id = cur.getId();
		String sender_name = cur.getAlias();
		String sender_icon = cur.getLogo();
		int receiver_id = receiver.getId();
		String receiver_name = receiver.getAlias();
		String receiver_icon = receiver.getLogo();
		
		// 创建一个消息，参数：消息类型
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		AccountManager.getInstance().setUserAttributes(message, sender_id, sender_name, sender_icon, receiver_id, receiver_name, receiver_icon, true);
		// 设置消息body
		message.addBody(new TextMessageBody(msg));
		// 设置消息接收方
		message.setReceipt(receiver_id + "");
		try {
			// 发送消息
			EMChatManager.getInstance().sendMessage(message, new TextSendCallback());
		} catch (Exception e1) {
			L.i(e1.toString());
		}
	}
	
	/**
	 * Same flow as sendTextMessage plus the live attributes; liveId is sent as text, so 7 becomes
	 * "7".
	 */
	public static void sendLiveMessage(User receiver, String msg, String liveCover, String liveContent, long liveId, String liveType) {
		User cur = AppSession.getInstance().getCurrentUser();
		int sender_id = cur.getId();
		String sender_name = cur.getAlias();
		String sender_icon = cur.getLogo();
		int receiver_id = receiver.getId();
		String receiver_name = receiver.getAlias();
		String receiver_icon = receiver.getLogo();
		
		// 创建一个消息，参数：消息类型
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		AccountManager.getInstance().setUserAttributes(message, sender_id, sender_name, sender_icon, receiver_id, receiver_name, receiver_icon, true);
		// 设置消息body
		message.addBody(new TextMessageBody(msg));
		// 设置消息接收方
		message.setReceipt(receiver_id + "");
		message.setAttribute("liveId", liveId+"");
		message.setAttribute("livePic", liveCover);
		message.setAttribute("liveContent", liveContent);
		message.setAttribute("liveType", liveType);
		try {
			// 发送消息
			EMChatManager.getInstance().sendMessage(message, new LiveSendCallback());
		} catch (Exception e1) {
			L.i(e1.toString());
		}
	}
	
	/**
	 * A null group is logged and ignored. Unlike the one-to-one sends, no current user is read:
	 * the group attributes carry the app's group id, while the receipt is the group's IM id.
	 */
	public static void sendGroupLiveMessage(Group group, String msg, String liveCover, String liveContent, long liveId, String liveType) {
		if (group == null) {
			L.i("group == null");
			return;
		}
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		message.setChatType(ChatType.GroupChat);
		AccountManager.getInstance().setGroupAttributes(message, group.getId()+"", group.getName(), group.getLogo());
		message.addBody(new TextMessageBody(msg));
		message.setReceipt(group.getIm_id() + "");
		message.setAttribute("liveId", liveId+"");
		message.setAttribute("livePic", liveCover);
		message.setAttribute("liveContent", liveContent);
		message.setAttribute("liveType", liveType);
		try {
			EMChatManager.getInstance().sendMessage(message, new GroupSendCallback());
		} catch (Exception e1) {
			L.i(e1.toString());
		}
	}

}
