// Stand-in for the Tencent QQ SDK (closed, not served): the QQ sign-in token.
package com.tencent.connect.auth;

public class QQToken {

	String accessToken;
	long expiresAt;
	String openId;

	public String getOpenId() {
		return openId;
	}

	public void setAccessToken(String accessToken, String expiresInSeconds) {
		this.accessToken = accessToken;
		this.expiresAt = System.currentTimeMillis() + Long.parseLong(expiresInSeconds) * 1000;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public boolean isSessionValid() {
		return accessToken != null && openId != null && System.currentTimeMillis() < expiresAt;
	}
}
