/* Stand-in for the support library's FragmentPagerAdapter under the shortened name android.support.v4.a.ag: hands on
 * to android.support.v4.app.FragmentPagerAdapter of support-v4 r7. */
package android.support.v4.a;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public abstract class ag extends FragmentPagerAdapter {
	public ag(FragmentManager fm) {
		super(fm);
	}
}
