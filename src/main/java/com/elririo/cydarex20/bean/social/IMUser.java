/*
 * Describes both ends of a greeting between two users, where the sender and the receiver each have
 * an int id, an alias and a logo. equals, hashCode and toString cover all six fields, so swapping
 * sender and receiver gives an unequal object. The fields are package-private, so classes in the
 * same package can set them without the setters.
 */
package com.elririo.cydarex20.bean.social;

/**
 * 即时通信用户类
 */
public class IMUser {
	// 招呼发送者
	int fromId;
	
	// 招呼发送者昵称
	String fromAlias;
	
	// 招呼发送者头像
	String fromLogo;
	
	// 招呼接受者
	int toId;
	
	// 招呼接受者昵称
	String toAlias;
	
	// 招呼接收者头像
	String toLogo;

	/**
	 * Compares the sender's id, alias and logo before the receiver's, returning false at the first
	 * difference. Ints are compared with != and strings null-safely.
	 */
	@Override
	public boolean equals(Object o) {
		if (o == this)
			return true;
		if (!(o instanceof IMUser))
			return false;
		IMUser other = (IMUser) o;
		// Lets a subclass that overrides canEqual refuse to match a plain IMUser, which keeps the
		// comparison symmetric.
		if (!other.canEqual(this))
			return false;
		if (getFromId() != other.getFromId())
			return false;
		Object this$fromAlias = getFromAlias();
		Object other$fromAlias = other.getFromAlias();
		if (this$fromAlias == null ? other$fromAlias != null : !this$fromAlias
				.equals(other$fromAlias))
			return false;
		Object this$fromLogo = getFromLogo();
		Object other$fromLogo = other.getFromLogo();
		if (this$fromLogo == null ? other$fromLogo != null : !this$fromLogo
				.equals(other$fromLogo))
			return false;
		if (getToId() != other.getToId())
			return false;
		Object this$toAlias = getToAlias();
		Object other$toAlias = other.getToAlias();
		if (this$toAlias == null ? other$toAlias != null : !this$toAlias
				.equals(other$toAlias))
			return false;
		Object this$toLogo = getToLogo();
		Object other$toLogo = other.getToLogo();
		if (this$toLogo == null ? other$toLogo != null : !this$toLogo
				.equals(other$toLogo))
			return false;
		return true;
	}

	public boolean canEqual(Object other) {
		return other instanceof IMUser;
	}

	/**
	 * Ids go in as their raw int values. fromId 3 with every string null gives 1*59+3 = 62, then
	 * 62*59 = 3658 and 3658*59 = 215822 for the two null strings, before toId is added.
	 */
	@Override
	public int hashCode() {
		int PRIME = 59;
		int result = 1;
		result = result * PRIME + getFromId();
		Object $fromAlias = getFromAlias();
		result = result * PRIME
				+ ($fromAlias == null ? 0 : $fromAlias.hashCode());
		Object $fromLogo = getFromLogo();
		result = result * PRIME
				+ ($fromLogo == null ? 0 : $fromLogo.hashCode());
		result = result * PRIME + getToId();
		Object $toAlias = getToAlias();
		result = result * PRIME + ($toAlias == null ? 0 : $toAlias.hashCode());
		Object $toLogo = getToLogo();
		result = result * PRIME + ($toLogo == null ? 0 : $toLogo.hashCode());
		return result;
	}

	/**
	 * Null aliases or logos print as the text null.
	 */
	@Override
	public String toString() {
		return "IMUser(fromId=" + getFromId() + ", fromAlias=" + getFromAlias()
				+ ", fromLogo=" + getFromLogo() + ", toId=" + getToId()
				+ ", toAlias=" + getToAlias() + ", toLogo=" + getToLogo() + ")";
	}

	public int getFromId() {
		return this.fromId;
	}

	public void setFromId(int fromId) {
		this.fromId = fromId;
	}

	public String getFromAlias() {
		return this.fromAlias;
	}

	public void setFromAlias(String fromAlias) {
		this.fromAlias = fromAlias;
	}

	public String getFromLogo() {
		return this.fromLogo;
	}

	public void setFromLogo(String fromLogo) {
		this.fromLogo = fromLogo;
	}

	public int getToId() {
		return this.toId;
	}

	public void setToId(int toId) {
		this.toId = toId;
	}

	public String getToAlias() {
		return this.toAlias;
	}

	public void setToAlias(String toAlias) {
		this.toAlias = toAlias;
	}

	public String getToLogo() {
		return this.toLogo;
	}

	public void setToLogo(String toLogo) {
		this.toLogo = toLogo;
	}
}
