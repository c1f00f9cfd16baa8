/* Stand-in for the danmaku library's IOUtils under the shortened name d_2 of another build (same as b.d.d). */
package master.flame.danmaku.b.d;

public class d_2 extends d {
}
