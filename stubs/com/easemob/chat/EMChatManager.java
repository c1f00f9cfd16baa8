// Small replacement for the Easemob chat SDK (not served): the chat, kept in this process. Each user who logs in
// has their own conversations, blacklist and blocked groups. A message sent to a user (or to a group's members)
// reaches that user's conversation here at once; when that user is the one logged in, the new-message broadcast
// (ordered, extras "from" and "msgid") is sent as the SDK does.
package com.easemob.chat;

import android.app.ActivityThread;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.exceptions.EaseMobException;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {

	/** What one user keeps. */
	static class Account {
		final Hashtable<String, EMConversation> conversations = new Hashtable<String, EMConversation>();
		final Set<String> blackList = ConcurrentHashMap.newKeySet();
		final Set<String> blockedGroups = ConcurrentHashMap.newKeySet();
	}

	private static final EMChatManager instance = new EMChatManager();

	private final Map<String, Account> accounts = new ConcurrentHashMap<String, Account>();
	private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<EMConnectionListener>();
	private final EMChatOptions options = new EMChatOptions();
	private volatile String currentUser;

	public static EMChatManager getInstance() {
		return instance;
	}

	public void login(String username, String password, EMCallBack callback) {
		if (username == null || username.length() == 0) {
			callback.onError(-1, "username is empty");
			return;
		}
		currentUser = username;
		callback.onSuccess();
		for (EMConnectionListener listener : connectionListeners) {
			listener.onConnected();
		}
	}

	public void logout() {
		currentUser = null;
	}

	public boolean isConnected() {
		return currentUser != null;
	}

	public String getCurrentUser() {
		return currentUser;
	}

	public void addConnectionListener(EMConnectionListener listener) {
		connectionListeners.add(listener);
	}

	public void removeConnectionListener(EMConnectionListener listener) {
		connectionListeners.remove(listener);
	}

	public EMChatOptions getChatOptions() {
		return options;
	}

	public String getNewMessageBroadcastAction() {
		return "easemob.newmsg";
	}

	public String getAckMessageBroadcastAction() {
		return "easemob.ackmsg";
	}

	public String getDeliveryAckMessageBroadcastAction() {
		return "easemob.deliverymsg";
	}

	Account account() {
		return accountOf(currentUser == null ? "" : currentUser);
	}

	private Account accountOf(String username) {
		return accounts.computeIfAbsent(username, name -> new Account());
	}

	private static EMConversation conversationOf(Account account, String id) {
		synchronized (account.conversations) {
			EMConversation conversation = account.conversations.get(id);
			if (conversation == null) {
				account.conversations.put(id, conversation = new EMConversation());
			}
			return conversation;
		}
	}

	public EMConversation getConversation(String username) {
		return conversationOf(account(), username);
	}

	public Hashtable<String, EMConversation> getAllConversations() {
		return account().conversations;
	}

	public EMMessage getMessage(String msgId) {
		for (EMConversation conversation : getAllConversations().values()) {
			EMMessage message = conversation.getMessage(msgId);
			if (message != null) {
				return message;
			}
		}
		return null;
	}

	public void clearConversation(String username) {
		EMConversation conversation = account().conversations.get(username);
		if (conversation != null) {
			conversation.clear();
		}
	}

	public void deleteConversation(String username) {
		account().conversations.remove(username);
	}

	public void setMessageListened(EMMessage message) {
		message.listened = true;
	}

	/** Marks the sender's copy of the message as read by the current user. */
	public void ackMessageRead(String from, String msgId) throws EaseMobException {
		if (currentUser == null) {
			throw new EaseMobException("not logged in");
		}
		EMConversation conversation = accountOf(from).conversations.get(currentUser);
		EMMessage sent = conversation == null ? null : conversation.getMessage(msgId);
		if (sent != null) {
			sent.isAcked = true;
		}
	}

	/** Sends at once, in the caller's thread. */
	public void sendMessage(EMMessage message) throws EaseMobException {
		if (!deliver(message)) {
			throw new EaseMobException("not logged in");
		}
	}

	/** Sends on the main thread, after the caller's code, and then calls back. */
	public void sendMessage(final EMMessage message, final EMCallBack callback) {
		message.status = EMMessage.Status.INPROGRESS;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (deliver(message)) {
					callback.onProgress(100, null);
					callback.onSuccess();
				} else {
					callback.onError(-1, "not logged in");
				}
			}
		});
	}

	private boolean deliver(EMMessage message) {
		String sender = currentUser;
		if (sender == null) {
			message.status = EMMessage.Status.FAIL;
			return false;
		}
		message.from = sender;
		boolean group = message.getChatType() == EMMessage.ChatType.GroupChat;
		conversationOf(accountOf(sender), message.getTo()).addMessage(message);
		if (group) {
			for (String member : EMGroupManager.getInstance().groupOf(message.getTo()).members) {
				if (!member.equals(sender) && !accountOf(member).blockedGroups.contains(message.getTo())) {
					receive(member, message.getTo(), message);
				}
			}
		} else if (!accountOf(message.getTo()).blackList.contains(sender)) {
			receive(message.getTo(), sender, message);
			message.isDelivered = true;
		}
		message.progress = 100;
		message.status = EMMessage.Status.SUCCESS;
		return true;
	}

	private void receive(String receiver, String conversationId, EMMessage message) {
		EMMessage copy = message.receivedCopy();
		conversationOf(accountOf(receiver), conversationId).addMessage(copy);
		Context context = ActivityThread.currentApplication();
		if (receiver.equals(currentUser) && context != null) {
			Intent intent = new Intent(getNewMessageBroadcastAction());
			intent.putExtra("from", copy.getFrom());
			intent.putExtra("msgid", copy.getMsgId());
			context.sendOrderedBroadcast(intent, null);
		}
	}
}
