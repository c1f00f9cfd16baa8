/*
 * Records one user's request to join a group. It pairs the applicant's id, alias and avatar with
 * the group's id, name and owner, plus a state code and a timestamp. Every field is a boxed type,
 * so any of them may be null, and two records with every field null compare equal. equals,
 * hashCode and toString cover all ten fields through their getters. Unlike Group, this class is
 * not Serializable.
 */
package com.elririo.cydarex20.bean.social;

import java.util.Date;

/**
 * 群申请记录表
 */
public class GroupApply {
	/**
	 * 自增id
	 */
	private Long id;
	
	/**
	 * 申请人id
	 */
	private Integer userId;
	
	/**
	 * 申请人名称
	 */
	private String userAlias;
	
	/**
	 * 群id
	 */
	private Long groupId;
	
	/**
	 * 群名称
	 */
	private String groupName;
	
	/**
	 * 群主id
	 */
	private Integer groupOwner;
	
	/**
	 * 申请状态
	 */
	private Integer state;
	
	/**
	 * 申请时间
	 */
	private Date createTime;
	
	/**
	 * 申请人头像
	 */
	private String userLogo;
	
	/**
	 * 即时通信id
	 */
	private String imId;

	/**
	 * Tests the fields in declaration order and stops at the first mismatch. Each field gets a
	 * null check and then equals, so two nulls match and null never matches a value. Long and
	 * Integer values match only when both type and value agree.
	 */
	@Override
	public boolean equals(Object o) {
		if (o == this)
			return true;
		if (!(o instanceof GroupApply))
			return false;
		GroupApply other = (GroupApply) o;
		// Lets a subclass that overrides canEqual decline to match a plain GroupApply, so
		// a.equals(b) and b.equals(a) agree.
		if (!other.canEqual(this))
			return false;
		Object this$id = getId();
		Object other$id = other.getId();
		if (this$id == null ? other$id != null : !this$id.equals(other$id))
			return false;
		Object this$userId = getUserId();
		Object other$userId = other.getUserId();
		if (this$userId == null ? other$userId != null : !this$userId
				.equals(other$userId))
			return false;
		Object this$userAlias = getUserAlias();
		Object other$userAlias = other.getUserAlias();
		if (this$userAlias == null ? other$userAlias != null : !this$userAlias
				.equals(other$userAlias))
			return false;
		Object this$groupId = getGroupId();
		Object other$groupId = other.getGroupId();
		if (this$groupId == null ? other$groupId != null : !this$groupId
				.equals(other$groupId))
			return false;
		Object this$groupName = getGroupName();
		Object other$groupName = other.getGroupName();
		if (this$groupName == null ? other$groupName != null : !this$groupName
				.equals(other$groupName))
			return false;
		Object this$groupOwner = getGroupOwner();
		Object other$groupOwner = other.getGroupOwner();
		if (this$groupOwner == null ? other$groupOwner != null
				: !this$groupOwner.equals(other$groupOwner))
			return false;
		// The state is compared as an Integer by value, not by reference. Two separately boxed
		// codes such as 200, which fall outside the small Integer cache, still match.
		Object this$state = getState();
		Object other$state = other.getState();
		if (this$state == null ? other$state != null : !this$state
				.equals(other$state))
			return false;
		Object this$createTime = getCreateTime();
		Object other$createTime = other.getCreateTime();
		if (this$createTime == null ? other$createTime != null
				: !this$createTime.equals(other$createTime))
			return false;
		Object this$userLogo = getUserLogo();
		Object other$userLogo = other.getUserLogo();
		if (this$userLogo == null ? other$userLogo != null : !this$userLogo
				.equals(other$userLogo))
			return false;
		Object this$im_id = getIm_id();
		Object other$im_id = other.getIm_id();
		if (this$im_id == null ? other$im_id != null : !this$im_id
				.equals(other$im_id))
			return false;
		return true;
	}

	public boolean canEqual(Object other) {
		return other instanceof GroupApply;
	}

	/**
	 * Starts at 1 and, for each field, computes result * 59 plus that field's hash, or 0 when the
	 * field is null. For example, id 7 and a null userId give 1*59+7 = 66, then 66*59+0 = 3894,
	 * before the other eight fields are folded in.
	 */
	@Override
	public int hashCode() {
		int PRIME = 59;
		int result = 1;
		Object $id = getId();
		result = result * PRIME + ($id == null ? 0 : $id.hashCode());
		Object $userId = getUserId();
		result = result * PRIME + ($userId == null ? 0 : $userId.hashCode());
		Object $userAlias = getUserAlias();
		result = result * PRIME
				+ ($userAlias == null ? 0 : $userAlias.hashCode());
		Object $groupId = getGroupId();
		result = result * PRIME + ($groupId == null ? 0 : $groupId.hashCode());
		Object $groupName = getGroupName();
		result = result * PRIME
				+ ($groupName == null ? 0 : $groupName.hashCode());
		Object $groupOwner = getGroupOwner();
		result = result * PRIME
				+ ($groupOwner == null ? 0 : $groupOwner.hashCode());
		Object $state = getState();
		result = result * PRIME + ($state == null ? 0 : $state.hashCode());
		Object $createTime = getCreateTime();
		result = result * PRIME
				+ ($createTime == null ? 0 : $createTime.hashCode());
		Object $userLogo = getUserLogo();
		result = result * PRIME + ($userLogo == null ? 0 : $userLogo.hashCode());
		Object $im_id = getIm_id();
		result = result * PRIME + ($im_id == null ? 0 : $im_id.hashCode());
		return result;
	}

	/**
	 * Prints imId under the label im_id, which matches its accessor name rather than the field
	 * name.
	 */
	@Override
	public String toString() {
		return "GroupApply(id=" + getId() + ", userId=" + getUserId()
				+ ", userAlias=" + getUserAlias() + ", groupId=" + getGroupId()
				+ ", groupName=" + getGroupName() + ", groupOwner="
				+ getGroupOwner() + ", state=" + getState() + ", createTime="
				+ getCreateTime() + ", userLogo=" + getUserLogo()
				+ ", im_id=" + getIm_id() + ")";
	}

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Integer getUserId() {
		return this.userId;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	public String getUserAlias() {
		return this.userAlias;
	}

	public void setUserAlias(String userAlias) {
		this.userAlias = userAlias;
	}

	public Long getGroupId() {
		return this.groupId;
	}

	public void setGroupId(Long groupId) {
		this.groupId = groupId;
	}

	public String getGroupName() {
		return this.groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public Integer getGroupOwner() {
		return this.groupOwner;
	}

	public void setGroupOwner(Integer groupOwner) {
		this.groupOwner = groupOwner;
	}

	public Integer getState() {
		return this.state;
	}

	public void setState(Integer state) {
		this.state = state;
	}

	public Date getCreateTime() {
		return this.createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public String getUserLogo() {
		return this.userLogo;
	}

	public void setUserLogo(String userLogo) {
		this.userLogo = userLogo;
	}

	/**
	 * These accessors make the bean property im_id, while every other property here follows its
	 * field name.
	 */
	public String getIm_id() {
		return imId;
	}

	public void setIm_id(String imId) {
		this.imId = imId;
	}
}
