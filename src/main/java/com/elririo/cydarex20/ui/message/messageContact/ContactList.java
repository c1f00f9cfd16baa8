package com.elririo.cydarex20.ui.message.messageContact;

/**
 * 通讯录中的一个联系人，匹配到的趣看用户带上其id、头像和关注状态
 */
public class ContactList {

	public String mContactsName;
	public String mContactsNumber;
	public int mUserId;
	public int mContactfollow;
	private String logo;
	private String sortLetters;

	public String getMContactsName() {
		return mContactsName;
	}

	public String getMContactsNumber() {
		return mContactsNumber;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
