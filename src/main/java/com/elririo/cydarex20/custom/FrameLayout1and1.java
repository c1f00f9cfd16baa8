/*
 * Frame layout that measures itself square.
 */
package com.elririo.cydarex20.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** 宽高比1:1的FrameLayout */
public class FrameLayout1and1 extends FrameLayout {

	public FrameLayout1and1(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public FrameLayout1and1(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public FrameLayout1and1(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The width spec is passed for the height too, so an exact width of 300 gives a height of
		// 300.
		super.onMeasure(widthMeasureSpec, widthMeasureSpec);
	}

}
