// Small replacement for the Easemob chat SDK (not served): the current user's blacklist; messages from a user on
// it do not reach the current user.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.List;

public class EMContactManager {

	private static final EMContactManager instance = new EMContactManager();

	public static EMContactManager getInstance() {
		return instance;
	}

	public void addUserToBlackList(String username, boolean both) throws EaseMobException {
		EMChatManager.getInstance().account().blackList.add(username);
	}

	public void deleteUserFromBlackList(String username) throws EaseMobException {
		EMChatManager.getInstance().account().blackList.remove(username);
	}

	public List<String> getBlackListUsernames() {
		return new ArrayList<String>(EMChatManager.getInstance().account().blackList);
	}
}
