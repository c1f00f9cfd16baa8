/* Stand-in for the support library's FragmentPagerAdapter under the shortened name android.support.v4.a.aj, whose
 * getItem is written a(int): hands on to android.support.v4.app.FragmentPagerAdapter of support-v4 r7. */
package android.support.v4.a;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public abstract class aj extends FragmentPagerAdapter {
	public aj(FragmentManager fm) {
		super(fm);
	}

	public abstract Fragment a(int position);

	@Override
	public Fragment getItem(int position) {
		return a(position);
	}
}
