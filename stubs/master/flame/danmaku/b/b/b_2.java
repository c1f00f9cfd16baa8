/* Stand-in for the danmaku library: DanmakuFactory under the shortened name b_2 of another build (same as b.b.b). */
package master.flame.danmaku.b.b;

public class b_2 extends b {
}
