/* Stand-in for the danmaku library: the danmaku source (BaseDanmakuParser); parse() gives the
 * danmaku the view starts with and keeps adding to. */
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.IDanmakus;

public abstract class BaseDanmakuParser {
	protected abstract IDanmakus parse();

	public final IDanmakus load() {
		return parse();
	}
}
