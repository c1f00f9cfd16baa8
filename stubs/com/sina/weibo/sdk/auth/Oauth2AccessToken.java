// Stand-in for the Sina Weibo SDK (closed, not served): a Weibo sign-in token (uid, token, expiry time in ms).
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

public class Oauth2AccessToken {

	private String uid = "";
	private String token = "";
	private long expiresTime;
	private String phoneNum = "";

	/** The token in a sign-in answer (uid, access_token, expires_in in seconds, phone_num). */
	public static Oauth2AccessToken parseAccessToken(Bundle values) {
		Oauth2AccessToken accessToken = new Oauth2AccessToken();
		if (values != null) {
			accessToken.setUid(values.getString("uid", ""));
			accessToken.setToken(values.getString("access_token", ""));
			String expiresIn = values.getString("expires_in");
			if (expiresIn != null && expiresIn.length() > 0) {
				accessToken.setExpiresTime(System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000);
			}
			accessToken.phoneNum = values.getString("phone_num", "");
		}
		return accessToken;
	}

	public boolean isSessionValid() {
		return token.length() > 0 && System.currentTimeMillis() < expiresTime;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public long getExpiresTime() {
		return expiresTime;
	}

	public void setExpiresTime(long expiresTime) {
		this.expiresTime = expiresTime;
	}

	public String getPhoneNum() {
		return phoneNum;
	}
}
