/* Stand-in for the danmaku library: the danmaku view's clock (shortened name b.a.e); a is its time in ms. */
package master.flame.danmaku.b.a;

public class e {
	public long a;
}
