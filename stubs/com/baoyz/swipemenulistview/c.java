/* Stand-in for the swipe menu list library: SwipeMenuCreator under the shortened name c of another build. */
package com.baoyz.swipemenulistview;

public interface c {
	void create(a_2 menu);
}
