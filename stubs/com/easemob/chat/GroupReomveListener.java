// Small replacement for the Easemob chat SDK (not served): told when the current user leaves a group or the
// group is dissolved.
package com.easemob.chat;

public abstract class GroupReomveListener {

	public abstract void onUserRemoved(String groupId, String groupName);

	public abstract void onGroupDestroy(String groupId, String groupName);
}
