/* Stand-in for the swipe menu list library: SwipeMenu under the shortened name a_2 of another build. */
package com.baoyz.swipemenulistview;

import android.content.Context;

public class a_2 extends SwipeMenu {
	public a_2(Context context) {
		super(context);
	}
}
