/* Stand-in for the danmaku (bullet comment) library: the danmaku view's callback (DrawHandler.Callback). */
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.DanmakuTimer;

public class DrawHandler {
	public interface Callback {
		void prepared();

		void updateTimer(DanmakuTimer timer);
	}
}
