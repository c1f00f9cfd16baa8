package com.elririo.cydarex20.custom.time;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of the items of a WheelAdapter, the current one in the middle with its label. A drag
 * scrolls it (WheelGestureListener), a fling and the settling run on the scroller through
 * WheelScrollHandler, and when it stops the item nearest the middle becomes current (justify).
 */
public class WheelView extends View {

	/** Message of a fling: when it ends, justify. */
	static final int MESSAGE_SCROLL = 0;
	/** Message of the settling scroll: when it ends, finishScrolling. */
	static final int MESSAGE_JUSTIFY = 1;

	private static final int VISIBLE_ITEMS = 5;
	private static final int DEFAULT_TEXT_SIZE = 24;
	private static final int SCROLLING_DURATION = 400;
	private static final int MIN_DELTA_FOR_SCROLLING = 1;

	public int textSize;
	WheelAdapter adapter;
	int currentItem;
	boolean isCyclic;
	int scrollingOffset;
	boolean isScrollingPerformed;
	int lastScrollY;
	Scroller scroller;
	Handler animationHandler;

	private String label;
	private GestureDetector gestureDetector;
	private final Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	public WheelView(Context context) {
		super(context);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		scroller = new Scroller(context);
		animationHandler = new WheelScrollHandler(this);
		gestureDetector = new GestureDetector(context, new WheelGestureListener(this));
		gestureDetector.setIsLongpressEnabled(false);
		itemPaint.setTextAlign(Paint.Align.CENTER);
	}

	public WheelAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		if (adapter != null && currentItem >= adapter.getItemsCount())
			currentItem = Math.max(adapter.getItemsCount() - 1, 0);
		scrollingOffset = 0;
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
		invalidate();
	}

	public void setLabel(String label) {
		this.label = label;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		if (adapter == null || adapter.getItemsCount() == 0)
			return;
		int count = adapter.getItemsCount();
		if (index < 0 || index >= count) {
			if (!isCyclic)
				return;
			index = ((index % count) + count) % count;
		}
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			scrollingOffset = 0;
			for (OnWheelChangedListener listener : changingListeners)
				listener.onChanged(this, old, currentItem);
			invalidate();
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	int getTextSize() {
		return textSize > 0 ? textSize : DEFAULT_TEXT_SIZE;
	}

	public int getItemHeight() {
		return getTextSize() * 2;
	}

	/**
	 * Moves the items by delta pixels (down when positive); each whole item height moves the
	 * current item by one.
	 */
	void doScroll(int delta) {
		scrollingOffset += delta;
		if (adapter == null || adapter.getItemsCount() == 0)
			return;
		int itemHeight = getItemHeight();
		int count = scrollingOffset / itemHeight;
		int pos = currentItem - count;
		int itemsCount = adapter.getItemsCount();
		if (isCyclic) {
			pos = ((pos % itemsCount) + itemsCount) % itemsCount;
		} else if (pos < 0) {
			count = currentItem;
			pos = 0;
		} else if (pos >= itemsCount) {
			count = currentItem - itemsCount + 1;
			pos = itemsCount - 1;
		}
		int offset = scrollingOffset;
		if (pos != currentItem)
			setCurrentItem(pos);
		scrollingOffset = offset - count * itemHeight;
		if (!isCyclic && ((currentItem == 0 && scrollingOffset > 0) || (currentItem == itemsCount - 1 && scrollingOffset < 0)))
			scrollingOffset = Math.max(-itemHeight / 2, Math.min(itemHeight / 2, scrollingOffset));
		invalidate();
	}

	/**
	 * Settles the wheel on the item nearest the middle.
	 */
	void justify() {
		if (adapter == null)
			return;
		lastScrollY = 0;
		int offset = scrollingOffset;
		int itemHeight = getItemHeight();
		boolean canMove = offset > 0 ? currentItem > 0 : currentItem < adapter.getItemsCount() - 1;
		if ((isCyclic || canMove) && Math.abs(offset) > itemHeight / 2) {
			if (offset < 0)
				offset += itemHeight;
			else
				offset -= itemHeight;
		}
		if (Math.abs(offset) > MIN_DELTA_FOR_SCROLLING) {
			scroller.startScroll(0, 0, 0, offset, SCROLLING_DURATION);
			setNextMessage(MESSAGE_JUSTIFY);
		} else {
			finishScrolling();
		}
	}

	void startScrolling() {
		if (!isScrollingPerformed)
			isScrollingPerformed = true;
	}

	void finishScrolling() {
		if (isScrollingPerformed)
			isScrollingPerformed = false;
		scrollingOffset = 0;
		invalidate();
	}

	void clearMessages() {
		animationHandler.removeMessages(MESSAGE_SCROLL);
		animationHandler.removeMessages(MESSAGE_JUSTIFY);
	}

	void setNextMessage(int message) {
		clearMessages();
		animationHandler.sendEmptyMessage(message);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null)
			return true;
		if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP)
			justify();
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		itemPaint.setTextSize(getTextSize());
		int length = adapter != null ? adapter.getMaximumLength() : 0;
		int width = (int) (itemPaint.measureText("0") * Math.max(length, 1))
				+ (label != null ? (int) itemPaint.measureText(label) : 0) + getTextSize() * 2;
		int height = getItemHeight() * VISIBLE_ITEMS;
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (adapter == null || adapter.getItemsCount() == 0)
			return;
		int itemHeight = getItemHeight();
		int itemsCount = adapter.getItemsCount();
		int centerY = getHeight() / 2;
		float centerX = getWidth() / 2f;
		itemPaint.setTextSize(getTextSize());
		float baseline = -(itemPaint.ascent() + itemPaint.descent()) / 2;
		for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
			int index = currentItem + i;
			if (isCyclic)
				index = ((index % itemsCount) + itemsCount) % itemsCount;
			else if (index < 0 || index >= itemsCount)
				continue;
			String text = adapter.getItem(index);
			if (text == null)
				continue;
			itemPaint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
			canvas.drawText(text, centerX, centerY + i * itemHeight + scrollingOffset + baseline, itemPaint);
		}
		if (label != null) {
			itemPaint.setColor(Color.BLACK);
			canvas.drawText(label, centerX + itemPaint.measureText("0") * adapter.getMaximumLength() / 2 + getTextSize(), centerY + baseline, itemPaint);
		}
		itemPaint.setColor(Color.LTGRAY);
		canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, itemPaint);
		canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, itemPaint);
	}
}
