/* Stand-in for the danmaku library: one danmaku, a comment flying over the video (BaseDanmaku).
 * time: time (ms of the view's clock) it enters; text: text; textColor: text colour; textShadowColor: outline colour;
 * textSize: text size (px); padding: padding (px); priority: priority. */
package master.flame.danmaku.danmaku.model;

public class BaseDanmaku {
	public long time;
	public CharSequence text;
	public int textColor = -1;
	public int textShadowColor;
	public float textSize = 25f;
	public int padding;
	public int priority;
}
