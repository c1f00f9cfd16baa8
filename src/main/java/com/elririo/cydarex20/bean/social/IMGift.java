/*
 * Carries a gift marker and a gift id as two strings, with value equality, hashing and a readable
 * toString over both.
 */
package com.elririo.cydarex20.bean.social;

/**
 * 即时通信礼物类
 */
public class IMGift {

	/**
	 * Kept as text rather than a boolean, so equality compares the exact characters, case
	 * included.
	 */
	String isGift;
	
	// 礼物id
	String giftId;
	
	@Override
	public boolean equals(Object o) {
		if (o == this)
			return true;
		if (!(o instanceof IMGift))
			return false;
		IMGift other = (IMGift) o;
		if (!other.canEqual(this))
			return false;
		Object this$isGift = getIsGift();
		Object other$isGift = other.getIsGift();
		if (this$isGift == null ? other$isGift != null : !this$isGift
				.equals(other$isGift))
			return false;
		Object this$giftId = getGiftId();
		Object other$giftId = other.getGiftId();
		if (this$giftId == null ? other$giftId != null : !this$giftId
				.equals(other$giftId))
			return false;
		return true;
	}

	public boolean canEqual(Object other) {
		return other instanceof IMGift;
	}

	/**
	 * With both fields null, the hash is 1*59+0 = 59 and then 59*59+0 = 3481. Any non-null string
	 * adds its String hash at its own step.
	 */
	@Override
	public int hashCode() {
		int PRIME = 59;
		int result = 1;
		Object $isGift = getIsGift();
		result = result * PRIME + ($isGift == null ? 0 : $isGift.hashCode());
		Object $giftId = getGiftId();
		result = result * PRIME + ($giftId == null ? 0 : $giftId.hashCode());
		return result;
	}

	@Override
	public String toString() {
		return "IMGift(isGift=" + getIsGift() + ", giftId=" + getGiftId() + ")";
	}

	public String getIsGift() {
		return this.isGift;
	}

	public void setIsGift(String isGift) {
		this.isGift = isGift;
	}

	public String getGiftId() {
		return this.giftId;
	}

	public void setGiftId(String giftId) {
		this.giftId = giftId;
	}
}
