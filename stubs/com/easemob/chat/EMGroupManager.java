// Small replacement for the Easemob chat SDK (not served): the chat groups, kept in this process. The app's
// server makes the groups, so a group asked for from the "server" is made here on first use, with the current
// user as member; group messages reach every member who has not blocked the group.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMGroupManager {

	private static final EMGroupManager instance = new EMGroupManager();

	final Map<String, EMGroup> groups = new ConcurrentHashMap<String, EMGroup>();
	private final List<GroupReomveListener> listeners = new CopyOnWriteArrayList<GroupReomveListener>();

	public static EMGroupManager getInstance() {
		return instance;
	}

	/** The group, if the current user is one of its members. */
	public EMGroup getGroup(String groupId) {
		EMGroup group = groups.get(groupId);
		return group != null && group.members.contains(EMChatManager.getInstance().getCurrentUser()) ? group : null;
	}

	public EMGroup getGroupFromServer(String groupId) throws EaseMobException {
		String user = EMChatManager.getInstance().getCurrentUser();
		if (user == null) {
			throw new EaseMobException("not logged in");
		}
		EMGroup group = groupOf(groupId);
		if (!group.members.contains(user)) {
			group.members.add(user);
		}
		return group;
	}

	public void createOrUpdateLocalGroup(EMGroup group) {
		groups.put(group.getGroupId(), group);
	}

	EMGroup groupOf(String groupId) {
		return groups.computeIfAbsent(groupId, id -> new EMGroup(id));
	}

	public void blockGroupMessage(String groupId) throws EaseMobException {
		EMChatManager.getInstance().account().blockedGroups.add(groupId);
	}

	public void unblockGroupMessage(String groupId) throws EaseMobException {
		EMChatManager.getInstance().account().blockedGroups.remove(groupId);
	}

	public void addGroupChangeListener(GroupReomveListener listener) {
		listeners.add(listener);
	}

	public void removeGroupChangeListener(GroupReomveListener listener) {
		listeners.remove(listener);
	}
}
