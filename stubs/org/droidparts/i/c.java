/* Stand-in for droidparts' logger L under its shortened name, kept for the one member org.droidparts.util.L 2.9.6 lacks:
 * a() is the lowest level that is logged (android.util.Log levels), found through L.isLoggable. Log calls use L itself. */
package org.droidparts.i;

import org.droidparts.util.L;

public class c {
	public static int a() {
		for (int level = L.VERBOSE; level <= L.ASSERT; level++) {
			if (L.isLoggable(level)) {
				return level;
			}
		}
		return Integer.MAX_VALUE;
	}
}
