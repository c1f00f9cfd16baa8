/*
 * Serves as the list inside DoT2PullToRefreshListView. Drawing and touch dispatch swallow
 * IndexOutOfBoundsException, printing the stack trace, and a swallowed touch returns false.
 * setAdapter adds the owner's footer container once before delegating. Empty-view calls are routed
 * to the owner, which comes back through setEmptyViewInternal to the plain ListView method.
 */
package com.elririo.cydarex20.custom.diy;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;

public class FooterListView extends com.elririo.cydarex20.custom.pullscale.PullScaleListView implements com.handmark.pulltorefresh.library.internal.EmptyViewMethodAccessor {

	final DoT2PullToRefreshListView owner;

	/**
	 * Stops repeated setAdapter calls from adding the same footer container twice.
	 */
	private boolean footerAdded = false;

	public FooterListView(DoT2PullToRefreshListView refreshView, Context context,
			AttributeSet attrs) {
		super(context, attrs);
		owner = refreshView;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		try {
			super.dispatchDraw(canvas);
		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		try {
			return super.dispatchTouchEvent(ev);
		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
		}
		
		return false;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Hook in the custom Footer View so that it can be included in all
		// Scroll operations

		DoT2PullToRefreshListView p = owner;
		// footerContainer is null unless the owner enabled in-list layouts. It is added before
		// super.setAdapter so the list wraps the adapter together with the footer.
		if (null != p.footerContainer && !footerAdded) {
			addFooterView(p.footerContainer, null, false);
			footerAdded = true;
		}

		super.setAdapter(adapter);
	}

	@Override
	public void setEmptyView(View emptyView) {
		owner.setEmptyView(emptyView);
	}

	@Override
	public void setEmptyViewInternal(View emptyView) {
		super.setEmptyView(emptyView);
	}

}
