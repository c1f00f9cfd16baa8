/* Stand-in for the danmaku library: a set of danmaku (IDanmakus), ordered by time. */
package master.flame.danmaku.danmaku.model;

import java.util.List;

public interface IDanmakus {
	void addItem(BaseDanmaku item);

	void clear();

	List<BaseDanmaku> items();
}
