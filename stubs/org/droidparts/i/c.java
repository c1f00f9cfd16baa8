/* Stand-in for droidparts' logger L under its shortened name: hands on to org.droidparts.util.L 2.9.6.
 * a() is the lowest level that is logged (android.util.Log levels); a = info, b = debug, c = warn, d = error. */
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

	public static void a(Object obj) {
		L.i(obj);
	}

	public static void a(String format, Object... args) {
		L.i(format, args);
	}

	public static void b(Object obj) {
		L.d(obj);
	}

	public static void b(String format, Object... args) {
		L.d(format, args);
	}

	public static void c(Object obj) {
		L.w(obj);
	}

	public static void c(String format, Object... args) {
		L.w(format, args);
	}

	public static void d(Object obj) {
		L.e(obj);
	}

	public static void d(String format, Object... args) {
		L.e(format, args);
	}
}
