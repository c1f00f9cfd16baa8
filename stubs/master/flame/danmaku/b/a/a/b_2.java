/* Stand-in for the danmaku library: the global display setting under the shortened name b_2 of another build; its
 * default one is a (same setting as b.a.a.b). */
package master.flame.danmaku.b.a.a;

public class b_2 extends b {
	public static final b_2 a = new b_2();
}
