/* Stand-in for the swipe menu list library: SwipeMenuListView.OnMenuItemClickListener (shortened name h), told the
 * row position, its menu and the button index; true keeps the menu open. Callers override the form with their menu
 * type (SwipeMenu, or a_2 of another build). */
package com.baoyz.swipemenulistview;

public interface h {
	default boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
		return false;
	}

	default boolean onMenuItemClick(int position, a_2 menu, int index) {
		return onMenuItemClick(position, (SwipeMenu) menu, index);
	}
}
