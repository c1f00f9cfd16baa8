/* Stand-in for the swipe menu list library: fills each row's menu (SwipeMenuCreator). */
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {
	void create(SwipeMenu menu);
}
