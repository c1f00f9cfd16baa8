package com.elririo.cydarex20.dao;

import java.io.Serializable;

import lombok.Data;

/**
 * A chat message, sent by this user or received in a group chat (a shared live carries its share fields).
 */
@Data
public class ChatMessage implements Serializable {
	private long time;
	private boolean read;
	private long toUserId;
	private int fromUserId;
	private String fromImg;
	private String fromName;
	private String content;
	private String shareUrl;
	private String shareTitle;
	private String shareContent;
	private String shareImg;
	private Long shareId;
	private String shareType;
	private boolean received;
	private long groupId;

	/** The group chat's names for the sender fields above. */
	public int getUserId() {
		return fromUserId;
	}

	public void setUserId(int userId) {
		fromUserId = userId;
	}

	public String getUserName() {
		return fromName;
	}

	public void setUserName(String userName) {
		fromName = userName;
	}

	public void setUserLogo(String userLogo) {
		fromImg = userLogo;
	}

	public String getProfile() {
		return fromImg;
	}

	public void setProfile(String profile) {
		fromImg = profile;
	}

	public long getSendTime() {
		return time;
	}

	public void setShareLogo(String shareLogo) {
		shareImg = shareLogo;
	}

	public String getShareImage() {
		return shareImg;
	}

	/** A message received from someone else (not sent by this user). */
	public boolean isComMsg() {
		return received;
	}
}
