/*
 * Holds one group record that also carries its creator, members and live sessions, as a mutable,
 * serializable bean filled through setters and read through getters. equals, hashCode and toString
 * all read state through the getters rather than the fields, so a subclass that overrides a getter
 * changes all three. Value equality covers every field except userLogo and tagList. Two groups
 * that differ only in those two lists compare equal and hash alike. Most fields start at zero,
 * false or an empty string, but the lists, creator and createTime start null.
 */
package com.elririo.cydarex20.bean.social;

import com.elririo.cydarex20.bean.live.LiveInfo;
import com.elririo.cydarex20.bean.user.SimpleUser;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 直播群组
 */
public class Group implements Serializable {

	/**
	 * 自增id
	 */
	private long id = 0L;

	/**
	 * 群id
	 */
	private long groupId;
	
	/**
	 * 创建人id
	 */
	private int userId = 0;
	
	/**
	 * 群成员数
	 */
	private int memberNum = 0;
	
	/**
	 * 群名称
	 */
	private String name = "";
	/**
	 * Lombok generates the getter and setter for this list. It is left out of equals, hashCode and
	 * toString, and stays null until it is set.
	 */
	@lombok.Getter @lombok.Setter private List<UserLogo> userLogo;
	
	/**
	 * 群描述
	 */
	private String description = "";
	
	/**
	 * 群logo
	 */
	protected String logo = "";
	
	/**
	 * 群号
	 */
	private String groupNo = "";
	
	/**
	 * 即时通信中群的id
	 */
	private String imId = "";
	
	/**
	 * 创建时间
	 */
	private Date createTime;
	
	/**
	 * 是否已经加入
	 */
	private boolean joined;
	
	/**
	 * 是否已经申请加入
	 */
	private boolean applied;
	
	/**
	 * 是否是自己的群
	 */
	boolean owner;
	
	/**
	 * Stored apart from memberNum and from memberList's size. Nothing in this class keeps the
	 * three in step.
	 */
	private int memberCount;
	
	private List<String> photoList;
	/**
	 * Has hand-written accessors but, unlike photoList, takes no part in equality, hashing or
	 * toString.
	 */
	private List<String> tagList;
	
	private SimpleUser creator;
	
	private List<SimpleUser> memberList;
	
	private List<LiveInfo> liveInfoList;
	
	/**
	 * Set only through its setter and never derived from liveInfoList, so it can differ from that
	 * list's size.
	 */
	private int liveInfoListAmount;
	
	/**
	 * Package-private like owner, so classes in this package can set it directly. It defaults to
	 * false.
	 */
	boolean notApply;

	/**
	 * Compares the fields in declaration order and returns false at the first difference.
	 * Primitives are compared with !=, and objects null-safely, so two nulls match. Lists go
	 * through List.equals, which needs the same elements in the same order.
	 */
	@Override
	public boolean equals(Object o) {
		if (o == this)
			return true;
		if (!(o instanceof Group))
			return false;
		Group other = (Group) o;
		// Asking the other object whether it accepts this one lets a subclass that overrides
		// canEqual refuse to match a plain Group, which keeps equals symmetric.
		if (!other.canEqual(this))
			return false;
		if (getId() != other.getId())
			return false;
		if (getGroupId() != other.getGroupId())
			return false;
		if (getUser_id() != other.getUser_id())
			return false;
		if (getMemberNum() != other.getMemberNum())
			return false;
		Object this$name = getName();
		Object other$name = other.getName();
		if (this$name == null ? other$name != null
				: !this$name.equals(other$name))
			return false;
		Object this$description = getDescription();
		Object other$description = other.getDescription();
		if (this$description == null ? other$description != null
				: !this$description.equals(other$description))
			return false;
		Object this$logo = getLogo();
		Object other$logo = other.getLogo();
		if (this$logo == null ? other$logo != null : !this$logo
				.equals(other$logo))
			return false;
		Object this$groupNo = getGroup_no();
		Object other$groupNo = other.getGroup_no();
		if (this$groupNo == null ? other$groupNo != null : !this$groupNo
				.equals(other$groupNo))
			return false;
		Object this$imId = getIm_id();
		Object other$imId = other.getIm_id();
		if (this$imId == null ? other$imId != null
				: !this$imId.equals(other$imId))
			return false;
		Object this$createTime = getCreate_time();
		Object other$createTime = other.getCreate_time();
		if (this$createTime == null ? other$createTime != null
				: !this$createTime.equals(other$createTime))
			return false;
		if (isJoined() != other.isJoined())
			return false;
		if (isApplied() != other.isApplied())
			return false;
		if (isOwner() != other.isOwner())
			return false;
		if (getMemberCount() != other.getMemberCount())
			return false;
		Object this$photoList = getPhotoList();
		Object other$photoList = other.getPhotoList();
		if (this$photoList == null ? other$photoList != null : !this$photoList
				.equals(other$photoList))
			return false;
		// Creator and member comparison rely on SimpleUser's own equals, and the live-session
		// comparison relies on LiveInfo's.
		Object this$creator = getCreator();
		Object other$creator = other.getCreator();
		if (this$creator == null ? other$creator != null
				: !this$creator.equals(other$creator))
			return false;
		Object this$memberList = getMemberList();
		Object other$memberList = other.getMemberList();
		if (this$memberList == null ? other$memberList != null
				: !this$memberList.equals(other$memberList))
			return false;
		Object this$liveInfoList = getLiveInfoList();
		Object other$liveInfoList = other.getLiveInfoList();
		if (this$liveInfoList == null ? other$liveInfoList != null
				: !this$liveInfoList.equals(other$liveInfoList))
			return false;
		if (getLiveInfoListAmount() != other.getLiveInfoListAmount())
			return false;
		if (isNotApply() != other.isNotApply())
			return false;
		return true;
	}

	/**
	 * Public and overridable. A subclass that adds fields to equality should override it to accept
	 * only its own type.
	 */
	public boolean canEqual(Object other) {
		return other instanceof Group;
	}

	/**
	 * Folds each field, in the same order as equals, into result * 59 + fieldHash, letting int
	 * overflow wrap. Objects that are equal under equals therefore always get the same hash.
	 */
	@Override
	public int hashCode() {
		int PRIME = 59;
		int result = 1;
		long $id = getId();
		// A long is folded to an int by xoring its high and low halves. For example, id 5 gives 5,
		// and id 4294967296 (1 << 32) gives 1.
		result = result * PRIME + (int) ($id >>> 32 ^ $id);
		long $groupId = getGroupId();
		result = result * PRIME + (int) ($groupId >>> 32 ^ $groupId);
		result = result * PRIME + getUser_id();
		result = result * PRIME + getMemberNum();
		Object $name = getName();
		result = result * PRIME + ($name == null ? 0 : $name.hashCode());
		Object $description = getDescription();
		result = result * PRIME
				+ ($description == null ? 0 : $description.hashCode());
		Object $logo = getLogo();
		result = result * PRIME + ($logo == null ? 0 : $logo.hashCode());
		Object $groupNo = getGroup_no();
		result = result * PRIME + ($groupNo == null ? 0 : $groupNo.hashCode());
		Object $imId = getIm_id();
		result = result * PRIME + ($imId == null ? 0 : $imId.hashCode());
		Object $createTime = getCreate_time();
		result = result * PRIME
				+ ($createTime == null ? 0 : $createTime.hashCode());
		// Booleans add 79 when true and 97 when false, so a false flag still moves the hash.
		result = result * PRIME + (isJoined() ? 79 : 97);
		result = result * PRIME + (isApplied() ? 79 : 97);
		result = result * PRIME + (isOwner() ? 79 : 97);
		result = result * PRIME + getMemberCount();
		Object $photoList = getPhotoList();
		result = result * PRIME
				+ ($photoList == null ? 0 : $photoList.hashCode());
		Object $creator = getCreator();
		result = result * PRIME + ($creator == null ? 0 : $creator.hashCode());
		Object $memberList = getMemberList();
		result = result * PRIME
				+ ($memberList == null ? 0 : $memberList.hashCode());
		Object $liveInfoList = getLiveInfoList();
		result = result * PRIME
				+ ($liveInfoList == null ? 0 : $liveInfoList.hashCode());
		result = result * PRIME + getLiveInfoListAmount();
		result = result * PRIME + (isNotApply() ? 79 : 97);
		return result;
	}

	/**
	 * The labels follow the accessor names, so userId, groupNo, imId and createTime print as
	 * user_id, group_no, im_id and create_time. Lists and users print through their own toString.
	 */
	@Override
	public String toString() {
		return "Group(id=" + getId() + ", groupId=" + getGroupId() + ", user_id="
				+ getUser_id() + ", memberNum=" + getMemberNum() + ", name="
				+ getName() + ", description=" + getDescription() + ", logo="
				+ getLogo() + ", group_no=" + getGroup_no() + ", im_id="
				+ getIm_id() + ", create_time=" + getCreate_time() + ", joined="
				+ isJoined() + ", applied=" + isApplied() + ", owner="
				+ isOwner() + ", memberCount=" + getMemberCount()
				+ ", photoList=" + getPhotoList() + ", creator="
				+ getCreator() + ", memberList=" + getMemberList()
				+ ", liveInfoList=" + getLiveInfoList()
				+ ", liveInfoListAmount=" + getLiveInfoListAmount()
				+ ", notApply=" + isNotApply() + ")";
	}

	public long getId() {
		return this.id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getGroupId() {
		return this.groupId;
	}

	public void setGroupId(long groupId) {
		this.groupId = groupId;
	}

	/**
	 * Because of these accessor names, the bean properties for userId, groupNo, imId and
	 * createTime are user_id, group_no, im_id and create_time, not the field names.
	 */
	public int getUser_id() {
		return this.userId;
	}

	public void setUser_id(int userId) {
		this.userId = userId;
	}

	public int getMemberNum() {
		return this.memberNum;
	}

	public void setMemberNum(int memberNum) {
		this.memberNum = memberNum;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getLogo() {
		return this.logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getGroup_no() {
		return this.groupNo;
	}

	public void setGroup_no(String groupNo) {
		this.groupNo = groupNo;
	}

	public String getIm_id() {
		return this.imId;
	}

	public void setIm_id(String imId) {
		this.imId = imId;
	}

	/**
	 * Returns the stored Date itself, so a caller that mutates it changes this group's equality
	 * and hash.
	 */
	public Date getCreate_time() {
		return this.createTime;
	}

	public void setCreate_time(Date createTime) {
		this.createTime = createTime;
	}

	public boolean isJoined() {
		return this.joined;
	}

	public void setJoined(boolean joined) {
		this.joined = joined;
	}

	public boolean isApplied() {
		return this.applied;
	}

	public void setApplied(boolean applied) {
		this.applied = applied;
	}

	public boolean isOwner() {
		return this.owner;
	}

	public void setOwner(boolean owner) {
		this.owner = owner;
	}

	public int getMemberCount() {
		return this.memberCount;
	}

	public void setMemberCount(int memberCount) {
		this.memberCount = memberCount;
	}

	public List<String> getTagList() {
		return tagList;
	}

	public void setTagList(List<String> tagList) {
		this.tagList = tagList;
	}

	public List<String> getPhotoList() {
		return this.photoList;
	}

	public void setPhotoList(List<String> photoList) {
		this.photoList = photoList;
	}

	public SimpleUser getCreator() {
		return this.creator;
	}

	public void setCreator(SimpleUser creator) {
		this.creator = creator;
	}

	public List<SimpleUser> getMemberList() {
		return this.memberList;
	}

	public void setMemberList(List<SimpleUser> memberList) {
		this.memberList = memberList;
	}

	public List<LiveInfo> getLiveInfoList() {
		return this.liveInfoList;
	}

	public void setLiveInfoList(List<LiveInfo> liveInfoList) {
		this.liveInfoList = liveInfoList;
	}

	public int getLiveInfoListAmount() {
		return this.liveInfoListAmount;
	}

	public void setLiveInfoListAmount(int liveInfoListAmount) {
		this.liveInfoListAmount = liveInfoListAmount;
	}

	public boolean isNotApply() {
		return this.notApply;
	}

	public void setNotApply(boolean notApply) {
		this.notApply = notApply;
	}
}
