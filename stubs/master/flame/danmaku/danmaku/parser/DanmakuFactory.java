/* Stand-in for the danmaku library: DanmakuFactory. createDanmaku(type, viewport width, viewport height,
 * scale) makes a new danmaku; this stand-in has one type, scrolling from right to left. */
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class DanmakuFactory {
	public static BaseDanmaku createDanmaku(int type, int viewportWidth, int viewportHeight, float viewportScale) {
		return new BaseDanmaku();
	}
}
