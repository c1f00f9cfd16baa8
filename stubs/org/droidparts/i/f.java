/* Stand-in for droidparts' Strings under its shortened name: b = org.droidparts.util.Strings.isEmpty (2.9.6). */
package org.droidparts.i;

import org.droidparts.util.Strings;

public class f {
	public static boolean b(CharSequence str) {
		return Strings.isEmpty(str);
	}
}
