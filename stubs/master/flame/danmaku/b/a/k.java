/* Stand-in for the danmaku library: a set of danmaku (IDanmakus, shortened name b.a.k), ordered by time. */
package master.flame.danmaku.b.a;

import java.util.List;

public interface k {
	void addItem(c item);

	void clear();

	List<c> items();
}
