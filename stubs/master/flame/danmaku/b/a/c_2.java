/* Stand-in for the danmaku library: a danmaku under the shortened name c_2 of another build (the same as b.a.c). */
package master.flame.danmaku.b.a;

public class c_2 extends c {
}
