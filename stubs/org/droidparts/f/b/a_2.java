/* Stand-in for droidparts' FragmentDelegate under its shortened name: hands on to org.droidparts.inner.delegate.FragmentDelegate 2.9.6. */
package org.droidparts.f.b;

import android.app.Activity;
import android.app.Fragment;

import org.droidparts.inner.delegate.FragmentDelegate;

public class a_2 {
	public static void a(Activity activity, boolean visible, Fragment... fragments) {
		FragmentDelegate.activitySetFragmentVisible(activity, visible, fragments);
	}
}
