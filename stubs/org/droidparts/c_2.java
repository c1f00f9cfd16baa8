/* Stand-in for droidparts' Injector under its shortened name: hands on to org.droidparts.Injector 2.9.6. */
package org.droidparts;

import android.app.Activity;
import android.view.View;

public class c_2 {
	public static void a(Activity activity) {
		Injector.inject(activity);
	}

	public static void a(View view, Object target) {
		Injector.inject(view, target);
	}
}
