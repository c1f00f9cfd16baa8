// Stand-in for the Baidu Frontia SDK (closed, not served): entry to third-party sign-in and share, which here
// answer as a user who backs out.
package com.baidu.frontia;

import com.baidu.frontia.api.FrontiaAuthorization;
import com.baidu.frontia.api.FrontiaSocialShare;

public class Frontia {

	private static FrontiaUser currentAccount;

	public static FrontiaAuthorization getAuthorization() {
		return new FrontiaAuthorization();
	}

	public static FrontiaSocialShare getSocialShare() {
		return new FrontiaSocialShare();
	}

	public static void setCurrentAccount(FrontiaUser user) {
		currentAccount = user;
	}
}
