package com.elririo.cydarex20.custom.photoview;

import android.content.Context;

/**
 * The scroller that runs a fling of a zoomed image (PlatformScroller on the platform Scroller).
 */
public abstract class ScrollerDelegate {

	public static ScrollerDelegate create(Context context) {
		return new PlatformScroller(context);
	}

	public abstract boolean computeScrollOffset();

	public abstract void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY,
			int maxY, int overX, int overY);

	public abstract void forceFinished(boolean finished);

	public abstract int getCurrX();

	public abstract int getCurrY();
}
