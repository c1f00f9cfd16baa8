package com.elririo.cydarex20.custom.chat;

/**
 * Reads the chat server's count of unread group messages (query jabber:iq:group:unread).
 */
public class GroupMsgIQProvider extends QueryIQProvider {

	public GroupMsgIQProvider() {
		super("jabber:iq:group:unread");
	}
}
