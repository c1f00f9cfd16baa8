/*
 * Wraps a list of group ids in a serializable holder whose equality and hash follow the list's
 * contents and order.
 */
package com.elririo.cydarex20.bean.social;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 群捆绑类，保存群id列表
 */
public class GroupBundle implements Serializable {
	
	/**
	 * Starts as an empty list, so a new bundle hashes to 59 + 1 = 60, since an empty list hashes
	 * to 1. The setter can replace it with null, which equals and hashCode handle as a separate
	 * value.
	 */
	ArrayList<Long> groupIdList = new ArrayList<Long>();

	@Override
	public boolean equals(Object o) {
		if (o == this)
			return true;
		if (!(o instanceof GroupBundle))
			return false;
		GroupBundle other = (GroupBundle) o;
		if (!other.canEqual(this))
			return false;
		Object this$groupIdList = getGroupIdList();
		Object other$groupIdList = other.getGroupIdList();
		if (this$groupIdList == null ? other$groupIdList != null
				: !this$groupIdList.equals(other$groupIdList))
			return false;
		return true;
	}

	public boolean canEqual(Object other) {
		return other instanceof GroupBundle;
	}

	@Override
	public int hashCode() {
		int PRIME = 59;
		int result = 1;
		Object $groupIdList = getGroupIdList();
		result = result * PRIME
				+ ($groupIdList == null ? 0 : $groupIdList.hashCode());
		return result;
	}

	@Override
	public String toString() {
		return "GroupBundle(groupIdList=" + getGroupIdList() + ")";
	}

	/**
	 * Returns the stored list itself, so adding ids through it changes this bundle's equality and
	 * hash.
	 */
	public ArrayList<Long> getGroupIdList() {
		return this.groupIdList;
	}

	public void setGroupIdList(ArrayList<Long> groupIdList) {
		this.groupIdList = groupIdList;
	}
}
