/* Stand-in for the swipe menu list library: SwipeMenuItem under the shortened name d of another build. */
package com.baoyz.swipemenulistview;

import android.content.Context;

public class d extends SwipeMenuItem {
	public d(Context context) {
		super(context);
	}
}
