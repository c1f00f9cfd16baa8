package com.elririo.cydarex20.custom.pulltoRefreshSwipeMenulistView;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons shown when one row is swiped to the left, in the order added.
 */
public class SwipeMenu {

	final List<SwipeMenuItem> items = new ArrayList<SwipeMenuItem>();

	public SwipeMenu(Context context) {
	}

	public void addMenuItem(SwipeMenuItem item) {
		items.add(item);
	}

	public List<SwipeMenuItem> getMenuItems() {
		return items;
	}
}
