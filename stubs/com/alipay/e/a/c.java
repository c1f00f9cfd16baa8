// Stand-in for the Alipay SDK's pay task (closed, not served; the code names it by this shortened name). No
// Alipay account or service is here: a payment answers as a user who cancelled it (resultStatus 6001), and the
// account check answers false. Only a test may set another answer, through setResultForTest.
package com.alipay.e.a;

import android.app.Activity;

public class c {

	static final String CANCELLED = "resultStatus={6001};memo={用户取消};result={}";

	private static volatile String resultForTest;

	public c(Activity activity) {
	}

	/** For tests only: the result string the next payments answer (null: cancelled again). */
	public static void setResultForTest(String result) {
		resultForTest = result;
	}

	/** Pays the order; answers the result string "resultStatus={..};memo={..};result={..}". */
	public String a(String orderInfo, boolean showLoading) {
		String result = resultForTest;
		return result == null ? CANCELLED : result;
	}

	/** Whether an Alipay account is signed in on this device. */
	public boolean a() {
		return false;
	}
}
