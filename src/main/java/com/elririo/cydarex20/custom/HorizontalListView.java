/*
 * Shows adapter items side by side in a horizontally scrolling row, creating child views only for
 * the strip that is visible. Each layout pass turns the wanted scroll offset (scrollTarget, fed by
 * the Scroller during a fling) into a shift dx from currentX. It then runs removeOffscreen,
 * fillEdges and positionChildren in that order, all with the same dx. firstPosition, lastPosition
 * and leftEdge are shared bookkeeping: the adapter position just left of the first child, the
 * position just after the last child, and the first child's x before shifting. Views removed from
 * either end go into recycledViews and are handed back to the adapter as convertView.
 */
package com.elririo.cydarex20.custom;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Queue;

public class HorizontalListView extends AdapterView<ListAdapter> {
	public boolean enabled = true;
	int firstPosition = -1;
	private int lastPosition = 0;
	/**
	 * Largest allowed scroll offset; it stays unbounded until fillRight has measured the last
	 * adapter item.
	 */
	private int maxX = Integer.MAX_VALUE;
	private int leftEdge = 0;
	protected int currentX;
	protected int scrollTarget;

	private Queue<View> recycledViews = new LinkedList<View>();

	protected ListAdapter adapter;
	protected Scroller scroller;
	private GestureDetector gestureDetector;
	OnItemSelectedListener itemSelectedListener;
	OnItemClickListener itemClickListener;
	OnItemLongClickListener itemLongClickListener;
	boolean needsReset = false;

	private LeftEdgeListener leftListener;

	private DataSetObserver dataObserver = new AdapterDataObserver(this);
	/**
	 * Field initializers run before the constructor body, so the GestureDetector built in reset()
	 * gets a non-null listener.
	 */
	private GestureDetector.OnGestureListener gestureListener = new FlingGestureListener(
			this);

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.reset();

	}

	/**
	 * Returns all scroll bookkeeping to the start and builds a new Scroller and GestureDetector,
	 * but leaves child views in place, so callers remove them afterwards, as rebuild and onLayout
	 * do.
	 */
	private synchronized void reset() {
		this.firstPosition = -1;
		this.lastPosition = 0;
		this.leftEdge = 0;
		this.currentX = 0;
		this.scrollTarget = 0;
		this.maxX = Integer.MAX_VALUE;
		this.scroller = new Scroller(getContext());
		this.gestureDetector = new GestureDetector(getContext(),
				this.gestureListener);
	}

	@Override
	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		this.itemSelectedListener = listener;
	}

	@Override
	public void setOnItemClickListener(OnItemClickListener listener) {
		this.itemClickListener = listener;
	}

	@Override
	public void setOnItemLongClickListener(OnItemLongClickListener listener) {
		this.itemLongClickListener = listener;
	}

	public void setLeftListener(LeftEdgeListener leftmost) {
		this.leftListener = leftmost;
	}

	@Override
	public ListAdapter getAdapter() {
		return this.adapter;
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(this.dataObserver);
		}
		this.adapter = adapter;
		// The new adapter must be non-null because it is registered at once; rebuild then drops
		// all children so the next layout starts again from position 0.
		this.adapter.registerDataSetObserver(this.dataObserver);
		this.rebuild();
	}

	final synchronized void rebuild() {
		reset();
		removeAllViewsInLayout();
		requestLayout();
	}

	@Override
	public void setSelection(int position) {

	}

	/**
	 * Index -1 appends at the right end and 0 inserts at the left. Children without params fill
	 * the parent, and each is measured at most as large as this view, so its measured width is
	 * ready for the fill loops.
	 */
	private void addAndMeasure(View child, int index) {
		ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
		if (layoutParams == null) {
			layoutParams = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT);
		}
		this.addViewInLayout(child, index, layoutParams, true);
		final int widthSpec = MeasureSpec.makeMeasureSpec(getWidth(),
				MeasureSpec.AT_MOST);
		final int heightSpec = MeasureSpec.makeMeasureSpec(getHeight(),
				MeasureSpec.AT_MOST);
		child.measure(widthSpec, heightSpec);
	}

	protected synchronized void onLayout(boolean changed, int left, int top,
			int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (this.adapter == null) {
			return;
		}

		// A set needsReset rebuilds all children but keeps the offset: currentX is saved before
		// reset() zeroes it and is restored as scrollTarget, so the refill lands at the same
		// place.
		if (this.needsReset) {
			int lastX = this.currentX;
			this.reset();
			this.removeAllViewsInLayout();
			this.scrollTarget = lastX;
			this.needsReset = false;
		}
		
		// While a fling runs, the scroller's current x becomes the target; the clamps below keep
		// it within 0..maxX and stop the fling at either end.
		if (this.scroller.computeScrollOffset()) {
			this.scrollTarget = this.scroller.getCurrX();
		}
		if (this.scrollTarget <= 0) {
			this.scrollTarget = 0;
			this.scroller.forceFinished(true);
		}
		if (this.scrollTarget >= this.maxX) {
			this.scrollTarget = this.maxX;
			this.scroller.forceFinished(true);
		}
		// the currentX may change correspondingly after scrolling

		int dx = this.currentX - this.scrollTarget;
		this.removeOffscreen(dx);
		this.fillEdges(dx);
		this.positionChildren(dx);
		this.currentX = this.scrollTarget;
		if (!this.scroller.isFinished()) {
			this.post(new ScrollRunnable(this));
		}
		;
	}
	
	private void fillEdges(int dx) {
		// The right side is filled first, starting from the last child's right edge (0 when there
		// are no children), then the left side from the first child's left edge.
		View childRight = getChildAt(getChildCount() - 1);
		int lastRight = 0;
		if (childRight != null) {
			lastRight = childRight.getRight();
		}

		this.fillRight(lastRight, dx);

		View childLeft = getChildAt(0);
		int nextLeft = 0;
		if (childLeft != null) {
			nextLeft = childLeft.getLeft();
		}
		this.fillLeft(nextLeft, dx);
	}

	private void fillRight(int possibleRight, int dx) {
		// Appends items while the shifted right edge is still inside the view and adapter items
		// remain.
		while (possibleRight + dx < getWidth()
				&& this.lastPosition < this.adapter.getCount()) {
			// reuse a recycled View
			View child = adapter
					.getView(lastPosition, recycledViews.poll(), this);
			this.addAndMeasure(child, -1);// to measure the view child
			possibleRight += child.getMeasuredWidth();

			if (this.lastPosition == adapter.getCount() - 1) {
				// When the last item is added, maxX becomes its content right edge minus the view
				// width: with currentX 0, width 480 and possibleRight 1000, maxX is 520. A row
				// narrower than the view gives a negative value, which is clamped to 0 below.
				this.maxX = currentX - this.getWidth() + possibleRight;
			}
			if (this.maxX < 0) {
				this.maxX = 0;
			}
			this.lastPosition++;
		}
	}

	private void fillLeft(int possibleLeft, int dx) {
		// Prepends items while the shifted left edge is still inside the view; firstPosition -1
		// means nothing lies to the left. leftEdge moves left by each new width so
		// positionChildren starts at the new first child.
		while (possibleLeft + dx > 0 && this.firstPosition >= 0) {
			View child = adapter.getView(this.firstPosition,
					recycledViews.poll(), this);
			this.addAndMeasure(child, 0);
			possibleLeft -= child.getMeasuredWidth();
			this.firstPosition--;
			this.leftEdge -= child.getMeasuredWidth();


		}

	}

	private void removeOffscreen(int dx) {
		View child = this.getChildAt(0);

		// leftEdge grows by each removed width so it stays the pre-shift left of the new first
		// child, and firstPosition steps onto the removed item.
		while (child != null && child.getRight() + dx <= 0) {
			this.leftEdge += child.getMeasuredWidth();
			this.recycledViews.offer(child);
			this.removeViewInLayout(child);
			this.firstPosition++;
			child = this.getChildAt(0); // null once no children remain
		}

		// Right side
		child = this.getChildAt(this.getChildCount() - 1);

		// lastPosition steps back so that fillRight will request the removed item again.
		while (child != null && child.getLeft() + dx >= this.getWidth()) {
			this.recycledViews.offer(child);
			this.removeViewInLayout(child);
			this.lastPosition--;
			child = this.getChildAt(this.getChildCount() - 1);

			// 当前的view已经向左移动了dx距离，location_left + dx是当前view的真实left坐标
			// getWidth()是可以显示的view长度
		}
	}

	private void positionChildren(int dx) {
		// 这里才是真正的对left,right等赋值
		int childCount = this.getChildCount();
		if (childCount > 0) {
			// Children are laid out left to right from the shifted leftEdge at top 0; each next
			// left adds the child's paddingRight to its width.
			this.leftEdge += dx;
			int left = this.leftEdge;
			for (int i = 0; i < childCount; i++) {
				View child = this.getChildAt(i);

				int width = child.getMeasuredWidth();
				child.layout(left, 0, left + width, child.getMeasuredHeight());
				
				
				left += child.getPaddingRight() + width;
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		  // Uses | rather than || so the gesture detector sees every event, even one a child
		  // already consumed.
		  boolean eventResult = super.dispatchTouchEvent(ev) | gestureDetector.onTouchEvent(ev);
			return eventResult;
	}

	// touch and gesture part

	// Fling
	protected boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		synchronized (HorizontalListView.this) {
			if (this.leftListener != null) {
				this.leftListener.dell(lastPosition);
			}
			// Flings from scrollTarget with the negated horizontal velocity, so a leftward swipe
			// (negative velocityX) raises the offset, bounded by 0..maxX; requestLayout below lets
			// onLayout read the scroller's position. The leftListener receives lastPosition before
			// each fling.
			this.scroller.fling(this.scrollTarget, 0, (int) -velocityX, 0, 0,
					this.maxX, 0, 0);
		}
		requestLayout();

		return true;
	}

	// Down: stops any running fling
	protected boolean onDown(MotionEvent e) {
		// A new touch stops a running fling at its current position.
		this.scroller.forceFinished(true);

		return true;
	}
}
