/* Stand-in for droidparts' AppUtils under its shortened name: a = org.droidparts.util.AppUtils.getVersionName (2.9.6). */
package org.droidparts.i;

import android.content.Context;

import org.droidparts.util.AppUtils;

public class a_2 {
	public static String a(Context ctx, boolean withVersionCode) {
		return AppUtils.getVersionName(ctx, withVersionCode);
	}
}
