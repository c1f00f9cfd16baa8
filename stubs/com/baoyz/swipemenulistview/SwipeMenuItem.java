/* Stand-in for the swipe menu list library: one button of a row's swipe menu (SwipeMenuItem).
 * setBackground: background; setWidth: width in px; setTitle: title; setTitleSize: title size in sp; setTitleColor: title colour. */
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class SwipeMenuItem {
	Drawable background;
	int width;
	String title;
	int titleSize = 15;
	int titleColor = 0xFFFFFFFF;

	public SwipeMenuItem(Context context) {
	}

	public void setBackground(Drawable background) {
		this.background = background;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleSize(int titleSize) {
		this.titleSize = titleSize;
	}

	public void setTitleColor(int titleColor) {
		this.titleColor = titleColor;
	}
}
