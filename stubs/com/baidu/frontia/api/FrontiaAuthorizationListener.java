// Stand-in for the Baidu Frontia SDK (closed, not served): the answers of sign-in and of the user-info query.
package com.baidu.frontia.api;

import com.baidu.frontia.FrontiaUser;

public interface FrontiaAuthorizationListener {

	interface AuthorizationListener {
		void onSuccess(FrontiaUser user);

		void onFailure(int errCode, String errMsg);

		void onCancel();
	}

	interface UserInfoListener {
		void onSuccess(FrontiaUser.FrontiaUserDetail detail);

		void onFailure(int errCode, String errMsg);
	}
}
