/*
 * A ScrollerDelegate that hands each call straight to a platform Scroller built from the context.
 */
package com.elririo.cydarex20.custom.photoview;

import android.content.Context;
import android.widget.Scroller;

class PlatformScroller extends ScrollerDelegate 
{
	private Scroller scroller;

	public PlatformScroller(Context context)
	{
		scroller = new Scroller(context);
	}

	@Override
	public boolean computeScrollOffset()
	{
		return scroller.computeScrollOffset();

	}

	/**
	 * oldx and oldy are accepted for the shared signature but not passed on; Scroller.fling takes
	 * the first eight values.
	 */
	@Override
	public void fling(final int srcx, final int srcy, final int velx,
			final int vely, final int minx, final int maxx,
			final int miny, final int maxy, int oldx, int oldy)
	{
		scroller.fling(srcx, srcy, velx, vely, minx, maxx, miny, maxy);

	}

	@Override
	public void forceFinished(boolean b)
	{
		scroller.forceFinished(b);
	}

	@Override
	public int getCurrX()
	{
		return scroller.getCurrX();
	}

	@Override
	public int getCurrY()
	{
		return scroller.getCurrY();
	}

}
