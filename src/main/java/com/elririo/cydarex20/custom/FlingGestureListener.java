package com.elririo.cydarex20.custom;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * The gestures of HorizontalListView: a drag scrolls it, a fling hands on to its onFling, and a tap
 * or long press on a child reaches the item listeners with the child's adapter position.
 */
class FlingGestureListener extends GestureDetector.SimpleOnGestureListener {

	private final HorizontalListView view;

	FlingGestureListener(HorizontalListView view) {
		this.view = view;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return view.onDown(e);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return view.onFling(e1, e2, velocityX, velocityY);
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		synchronized (view) {
			view.scrollTarget += (int) distanceX;
		}
		view.requestLayout();
		return true;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		int index = childAt(e);
		if (index >= 0) {
			View child = view.getChildAt(index);
			int position = view.firstPosition + 1 + index;
			long id = view.adapter.getItemId(position);
			if (view.itemClickListener != null)
				view.itemClickListener.onItemClick(view, child, position, id);
			if (view.itemSelectedListener != null)
				view.itemSelectedListener.onItemSelected(view, child, position, id);
		}
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		int index = childAt(e);
		if (index >= 0 && view.itemLongClickListener != null) {
			int position = view.firstPosition + 1 + index;
			view.itemLongClickListener.onItemLongClick(view, view.getChildAt(index), position, view.adapter.getItemId(position));
		}
	}

	private int childAt(MotionEvent e) {
		Rect rect = new Rect();
		for (int i = 0; i < view.getChildCount(); i++) {
			View child = view.getChildAt(i);
			rect.set(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
			if (rect.contains((int) e.getX(), (int) e.getY()))
				return i;
		}
		return -1;
	}
}
