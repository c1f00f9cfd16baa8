/* Stand-in for the danmaku (bullet comment) library: the danmaku view's callback (shortened name a.j). */
package master.flame.danmaku.a;

import master.flame.danmaku.b.a.e;

public interface j {
	void prepared();

	void updateTimer(e timer);
}
