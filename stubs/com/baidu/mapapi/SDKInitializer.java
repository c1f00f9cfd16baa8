// Stand-in for the Baidu map SDK (closed, not served): nothing to start, as the map is a plain view here.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

	public static void initialize(Context context) {
	}
}
