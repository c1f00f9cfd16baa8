/* Stand-in for the support library's FragmentPagerAdapter under the shortened name android.support.v4.app.u_2: hands
 * on to android.support.v4.app.FragmentPagerAdapter of support-v4 r7. */
package android.support.v4.app;

public abstract class u_2 extends FragmentPagerAdapter {
	public u_2(FragmentManager fm) {
		super(fm);
	}
}
