// Small replacement for the Easemob chat SDK (not served): the messages with one user or group, oldest first,
// and the count of those not read yet. All messages stay in memory, so there is nothing more to load.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EMConversation {

	private final List<EMMessage> messages = Collections.synchronizedList(new ArrayList<EMMessage>());
	private int unreadMsgCount;

	/** Adds the message unless a message with its id is already here. */
	public void addMessage(EMMessage message) {
		synchronized (messages) {
			if (getMessage(message.getMsgId()) != null) {
				return;
			}
			messages.add(message);
			if (message.direct == EMMessage.Direct.RECEIVE) {
				unreadMsgCount++;
			}
		}
	}

	public EMMessage getMessage(int position) {
		return messages.get(position);
	}

	public EMMessage getMessage(String msgId) {
		synchronized (messages) {
			for (EMMessage message : messages) {
				if (message.getMsgId().equals(msgId)) {
					return message;
				}
			}
		}
		return null;
	}

	public List<EMMessage> getAllMessages() {
		return messages;
	}

	public EMMessage getLastMessage() {
		synchronized (messages) {
			return messages.isEmpty() ? null : messages.get(messages.size() - 1);
		}
	}

	public int getMsgCount() {
		return messages.size();
	}

	public int getUnreadMsgCount() {
		return unreadMsgCount;
	}

	public void resetUnreadMsgCount() {
		unreadMsgCount = 0;
	}

	public List<EMMessage> loadMoreMsgFromDB(String startMsgId, int pageSize) {
		return new ArrayList<EMMessage>();
	}

	public List<EMMessage> loadMoreGroupMsgFromDB(String startMsgId, int pageSize) {
		return new ArrayList<EMMessage>();
	}

	void clear() {
		messages.clear();
		unreadMsgCount = 0;
	}
}
