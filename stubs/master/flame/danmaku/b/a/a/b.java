/* Stand-in for the danmaku library: the global display setting (DanmakuGlobalConfig, shortened name b.a.a.b); a_3 is
 * the default one, a(style, size) sets the outline style (2 = stroke) and its width for every danmaku view. */
package master.flame.danmaku.b.a.a;

public class b {
	public static final b a_3 = new b();
	static int style;
	static float strokeWidth;

	public b a(int style, float size) {
		b.style = style;
		b.strokeWidth = size;
		return this;
	}

	public static boolean stroke() {
		return style == 2;
	}

	public static float strokeWidth() {
		return strokeWidth;
	}
}
