package com.elririo.cydarex20.business.chat;

import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.bean.common.InitData;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smackx.muc.MultiUserChat;

/**
 * Chats on the Openfire (XMPP) server the init data names: one-to-one chats and group rooms, on one
 * connection opened on first use. Without init data or a reachable server there is no chat (null).
 */
public class ChatManager {
	private static XMPPConnection connection;

	private static synchronized XMPPConnection connection() {
		InitData init = AppSession.getInstance().getInitData();
		if ((connection == null || !connection.isConnected()) && init != null) {
			try {
				connection = new XMPPConnection(new ConnectionConfiguration(init.getOpenfireDomain(),
						Integer.parseInt(init.getOpenfirePort())));
				connection.connect();
			} catch (Exception e) {
				connection = null;
			}
		}
		return connection;
	}

	/** The one-to-one chat with the user of this id. */
	public static Chat getChat(String userId) {
		XMPPConnection c = connection();
		return c == null ? null : c.getChatManager().createChat(userId + "@" + c.getServiceName(), null);
	}

	public static void sendMessage(String message, Chat chat) throws XMPPException {
		chat.sendMessage(message);
	}

	/** The room of the group of this id. */
	public static MultiUserChat getMultiUserChat(String groupId) {
		XMPPConnection c = connection();
		InitData init = AppSession.getInstance().getInitData();
		return c == null ? null : new MultiUserChat(c, groupId + "@" + init.getOpenfireGroupDomain());
	}

	/** Invites the user of this id into the room of the group. */
	public static void sendInvite(long groupId, String userId, MultiUserChat muc) {
		XMPPConnection c = connection();
		if (c == null) {
			return;
		}
		muc.invite(userId + "@" + c.getServiceName(), String.valueOf(groupId));
	}

	public static void sendGroupMessage(String message, MultiUserChat muc) throws XMPPException {
		muc.sendMessage(message);
	}
}
