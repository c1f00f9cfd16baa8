// Stand-in for the old Alipay SDK's pay call (closed, not served): pays through the pay task stand-in, which
// answers as a user who cancelled (resultStatus 6001) unless a test set another answer.
package com.alipay.android.app.sdk;

import android.app.Activity;
import android.os.Handler;

import com.alipay.e.a.c;

public class AliPay {

	private final Activity activity;

	public AliPay(Activity activity, Handler handler) {
		this.activity = activity;
	}

	public String pay(String orderInfo) {
		return new c(activity).a(orderInfo, true);
	}
}
