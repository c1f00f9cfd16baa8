// Stand-in for the Baidu Frontia SDK (closed, not served): a user signed in through a third-party platform.
package com.baidu.frontia;

public class FrontiaUser {

	public enum SEX {
		UNKNOWN, MALE, FEMALE;

		public int intValue() {
			return ordinal();
		}
	}

	public static class FrontiaUserDetail {
		String name;
		String headUrl;
		SEX sex = SEX.UNKNOWN;

		public String getName() {
			return name;
		}

		public String getHeadUrl() {
			return headUrl;
		}

		public SEX getSex() {
			return sex;
		}
	}

	String mediaUserId;

	public String getMediaUserId() {
		return mediaUserId;
	}
}
