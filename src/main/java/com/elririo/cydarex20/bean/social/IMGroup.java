/*
 * Pairs a group's stored id with the name and logo shown for it, with equality, hashing and
 * toString over all three fields. The name field is reached only through getGruopName and
 * setGruopName. So its bean property and its toString label are both spelled gruopName, while the
 * other two follow their field names.
 */
package com.elririo.cydarex20.bean.social;

public class IMGroup {
	// 该群对应的数据库群id
	private long groupId;
	
	// 群名称
	private String groupName;
	
	// 群头像
	private String groupLogo;

	@Override
	public boolean equals(Object o) {
		if (o == this)
			return true;
		if (!(o instanceof IMGroup))
			return false;
		IMGroup other = (IMGroup) o;
		if (!other.canEqual(this))
			return false;
		// The id is a primitive long, so an unset group has id 0 and passes this check against any
		// other unset group.
		if (getGroupId() != other.getGroupId())
			return false;
		Object this$groupName = getGruopName();
		Object other$groupName = other.getGruopName();
		if (this$groupName == null ? other$groupName != null : !this$groupName
				.equals(other$groupName))
			return false;
		Object this$groupLogo = getGroupLogo();
		Object other$groupLogo = other.getGroupLogo();
		if (this$groupLogo == null ? other$groupLogo != null : !this$groupLogo
				.equals(other$groupLogo))
			return false;
		return true;
	}

	public boolean canEqual(Object other) {
		return other instanceof IMGroup;
	}

	@Override
	public int hashCode() {
		int PRIME = 59;
		int result = 1;
		long $groupId = getGroupId();
		// The long id is folded by xoring its high and low 32 bits. An id below 2^31, such as 42,
		// contributes itself unchanged.
		result = result * PRIME + (int) ($groupId >>> 32 ^ $groupId);
		Object $groupName = getGruopName();
		result = result * PRIME
				+ ($groupName == null ? 0 : $groupName.hashCode());
		Object $groupLogo = getGroupLogo();
		result = result * PRIME
				+ ($groupLogo == null ? 0 : $groupLogo.hashCode());
		return result;
	}

	@Override
	public String toString() {
		return "IMGroup(groupId=" + getGroupId() + ", gruopName=" + getGruopName()
				+ ", groupLogo=" + getGroupLogo() + ")";
	}

	public long getGroupId() {
		return this.groupId;
	}

	public void setGroupId(long groupId) {
		this.groupId = groupId;
	}

	public String getGruopName() {
		return this.groupName;
	}

	public void setGruopName(String groupName) {
		this.groupName = groupName;
	}

	public String getGroupLogo() {
		return this.groupLogo;
	}

	public void setGroupLogo(String groupLogo) {
		this.groupLogo = groupLogo;
	}
}
