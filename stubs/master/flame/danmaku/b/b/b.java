/* Stand-in for the danmaku library: DanmakuFactory (shortened name b.b.b). a(type, viewport width, viewport height,
 * scale) makes a new danmaku; this stand-in has one type, scrolling from right to left. */
package master.flame.danmaku.b.b;

import master.flame.danmaku.b.a.c_2;

public class b {
	public static c_2 a(int type, int viewportWidth, int viewportHeight, float viewportScale) {
		return new c_2();
	}
}
