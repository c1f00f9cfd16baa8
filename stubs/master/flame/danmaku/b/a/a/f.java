/* Stand-in for the danmaku library: the set of danmaku (Danmakus, shortened name b.a.a.f), kept by time. */
package master.flame.danmaku.b.a.a;

import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.b.a.c;
import master.flame.danmaku.b.a.k;

public class f implements k {
	private final List<c> items = new ArrayList<c>();

	@Override
	public synchronized void addItem(c item) {
		int i = items.size();
		while (i > 0 && items.get(i - 1).a > item.a) {
			i--;
		}
		items.add(i, item);
	}

	@Override
	public synchronized void clear() {
		items.clear();
	}

	@Override
	public synchronized List<c> items() {
		return new ArrayList<c>(items);
	}
}
