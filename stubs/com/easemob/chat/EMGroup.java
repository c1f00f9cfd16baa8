// Small replacement for the Easemob chat SDK (not served): a chat group and its members, kept in this process.
package com.easemob.chat;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMGroup {

	private final String groupId;
	private String groupName;
	final List<String> members = new CopyOnWriteArrayList<String>();

	public EMGroup(String groupId) {
		this.groupId = groupId;
		this.groupName = groupId;
	}

	public String getGroupId() {
		return groupId;
	}

	public String getGroupName() {
		return groupName;
	}
}
