/* Stand-in for the danmaku library: the danmaku view's clock (DanmakuTimer); currMillisecond is its time in ms. */
package master.flame.danmaku.danmaku.model;

public class DanmakuTimer {
	public long currMillisecond;
}
