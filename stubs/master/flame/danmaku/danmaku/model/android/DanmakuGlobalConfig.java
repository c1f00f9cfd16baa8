/* Stand-in for the danmaku library: the global display setting (DanmakuGlobalConfig); DEFAULT is the default one,
 * setDanmakuStyle(style, size) sets the outline style (2 = stroke) and its width for every danmaku view. */
package master.flame.danmaku.danmaku.model.android;

public class DanmakuGlobalConfig {
	public static final DanmakuGlobalConfig DEFAULT = new DanmakuGlobalConfig();
	static int style;
	static float strokeWidth;

	public DanmakuGlobalConfig setDanmakuStyle(int style, float size) {
		DanmakuGlobalConfig.style = style;
		DanmakuGlobalConfig.strokeWidth = size;
		return this;
	}

	public static boolean stroke() {
		return style == 2;
	}

	public static float strokeWidth() {
		return strokeWidth;
	}
}
