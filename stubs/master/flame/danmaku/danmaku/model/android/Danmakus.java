/* Stand-in for the danmaku library: the set of danmaku (Danmakus), kept by time. */
package master.flame.danmaku.danmaku.model.android;

import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;

public class Danmakus implements IDanmakus {
	private final List<BaseDanmaku> items = new ArrayList<BaseDanmaku>();

	@Override
	public synchronized void addItem(BaseDanmaku item) {
		int i = items.size();
		while (i > 0 && items.get(i - 1).time > item.time) {
			i--;
		}
		items.add(i, item);
	}

	@Override
	public synchronized void clear() {
		items.clear();
	}

	@Override
	public synchronized List<BaseDanmaku> items() {
		return new ArrayList<BaseDanmaku>(items);
	}
}
