package com.elririo.cydarex20.custom.swipelv;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

import com.elririo.cydarex20.StyleableIds;

/**
 * A ListView whose rows slide to the left under the finger: the row's front view
 * (swipeFrontView) moves aside and shows its back view (swipeBackView, e.g. a delete button),
 * leaving swipeOffsetLeft of the front in sight. A row let go past half way stays open.
 * closeItem slides a row back; dismissItem tells the SwipeListViewListener to remove it.
 */
public class SwipeListView extends ListView {

	private final int frontViewId;
	private final float offsetLeft;
	private final long animationTime;
	private final int touchSlop;
	private SwipeListViewListener listener;

	private View touchedFront;
	private int touchedPosition = INVALID_POSITION;
	private float downX, downY, startTranslation;
	private boolean swiping;

	public SwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.SwipeListView);
		frontViewId = a.getResourceId(StyleableIds.SwipeListView_swipeFrontView, 0);
		offsetLeft = a.getDimension(StyleableIds.SwipeListView_swipeOffsetLeft, 0);
		animationTime = a.getInteger(StyleableIds.SwipeListView_swipeAnimationTime, 200);
		a.recycle();
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setSwipeListViewListener(SwipeListViewListener listener) {
		this.listener = listener;
	}

	private View frontAt(int position) {
		View row = getChildAt(position - getFirstVisiblePosition());
		if (row == null)
			return null;
		View front = frontViewId != 0 ? row.findViewById(frontViewId) : null;
		return front != null ? front : row;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			swiping = false;
			touchedPosition = pointToPosition((int) downX, (int) downY);
			touchedFront = touchedPosition == INVALID_POSITION ? null : frontAt(touchedPosition);
			startTranslation = touchedFront == null ? 0 : touchedFront.getTranslationX();
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX;
			if (touchedFront != null && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
				swiping = true;
				return true;
			}
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!swiping && ev.getActionMasked() == MotionEvent.ACTION_MOVE && touchedFront != null) {
			float dx = ev.getX() - downX;
			if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
				swiping = true;
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
			}
		}
		if (!swiping)
			return super.onTouchEvent(ev);
		float maxOpen = touchedFront.getWidth() - offsetLeft;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			float translation = Math.max(-maxOpen, Math.min(0, startTranslation + ev.getX() - downX));
			touchedFront.setTranslationX(translation);
			if (listener != null)
				listener.onMove(touchedPosition, translation);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			swiping = false;
			if (touchedFront.getTranslationX() < -maxOpen / 2) {
				touchedFront.animate().translationX(-maxOpen).setDuration(animationTime);
				if (listener != null)
					listener.onOpened(touchedPosition, false);
			} else {
				closeItem(touchedPosition);
			}
			break;
		}
		return true;
	}

	public void closeItem(int position) {
		View front = frontAt(position);
		if (front != null && front.getTranslationX() != 0) {
			front.animate().translationX(0).setDuration(animationTime);
			if (listener != null)
				listener.onClosed(position, true);
		}
	}

	public void dismissItem(int position) {
		View front = frontAt(position);
		if (front != null)
			front.setTranslationX(0);
		if (listener != null)
			listener.onDismiss(new int[] { position });
	}
}
