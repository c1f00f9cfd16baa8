// Small replacement for the Easemob chat SDK (not served): the chat groups, kept in this process. The app's
// server makes the groups and hands each change of a group's members here (updateMembers), as it keeps the chat
// service's groups in step with its own; group messages reach every member who has not blocked the group.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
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
		return groupOf(groupId);
	}

	/** The app's server's call: the group's members (user ids) are now these; none once it is dismissed. */
	public void updateMembers(String groupId, List<?> userIds) {
		EMGroup group = groupOf(groupId);
		List<String> members = new ArrayList<String>();
		for (Object id : userIds) {
			members.add(String.valueOf(id));
		}
		group.members.retainAll(members);
		for (String member : members) {
			if (!group.members.contains(member)) {
				group.members.add(member);
			}
		}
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
