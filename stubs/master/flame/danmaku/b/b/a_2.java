/* Stand-in for the danmaku library: the danmaku source under the shortened name a_2 of another build, whose parse is b(). */
package master.flame.danmaku.b.b;

import master.flame.danmaku.b.a.k;

public abstract class a_2 extends a {
	protected abstract k b();

	@Override
	protected k parse() {
		return b();
	}
}
