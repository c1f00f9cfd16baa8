/* Stand-in for the danmaku library: one danmaku, a comment flying over the video (shortened name b.a.c).
 * a: time (ms of the view's clock) it enters; b, or b_3 in another build: text; d: text colour; g: outline colour;
 * i_2: text size (px); k: padding (px); l: priority. */
package master.flame.danmaku.b.a;

public class c {
	public long a;
	public CharSequence b;
	public CharSequence b_3;
	public int d = -1;
	public int g;
	public float i_2 = 25f;
	public int k;
	public int l;

	public CharSequence text() {
		return b != null ? b : b_3;
	}
}
