// Stand-in for the old Alipay SDK's helpers (closed, not served): the pay stand-in plays the Alipay client, so
// the client counts as present.
package com.alipay.android.app.util;

import android.content.Context;

public class Utils {

	public static boolean isExistClient(Context context) {
		return true;
	}
}
