/* Stand-in for the swipe menu list library: one button of a row's swipe menu (SwipeMenuItem).
 * a(Drawable): background; c(int): width in px; a(String) / setTitle: title; a(int): title size in sp; b(int): title colour. */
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

	public void a(Drawable background) {
		this.background = background;
	}

	public void c(int width) {
		this.width = width;
	}

	public void a(String title) {
		this.title = title;
	}

	public void setTitle(String title) {
		a(title);
	}

	public void a(int titleSize) {
		this.titleSize = titleSize;
	}

	public void b(int titleColor) {
		this.titleColor = titleColor;
	}
}
