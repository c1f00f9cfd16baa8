/* Stand-in for the danmaku library: the danmaku source (BaseDanmakuParser, shortened name b.b.a); parse() gives the
 * danmaku the view starts with and keeps adding to. */
package master.flame.danmaku.b.b;

import master.flame.danmaku.b.a.k;

public abstract class a {
	protected abstract k parse();

	public final k load() {
		return parse();
	}
}
