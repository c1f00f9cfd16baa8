/* Stand-in for the support library's RecyclerView (v7), which Maven Central does not serve: a scrolling ViewGroup that
 * makes one holder per adapter item, binds it, and lets its layout manager place the item views; it scrolls along the
 * manager's orientation by drag and fling and tells its scroll listeners. */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ViewGroup {
	public static final int SCROLL_STATE_IDLE = 0;
	public static final int SCROLL_STATE_DRAGGING = 1;
	public static final int SCROLL_STATE_SETTLING = 2;

	public abstract static class Adapter<VH extends ViewHolder> {
		private final List<RecyclerView> views = new ArrayList<RecyclerView>();

		public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

		public abstract void onBindViewHolder(VH holder, int position);

		public abstract int getItemCount();

		public final void notifyDataSetChanged() {
			for (RecyclerView view : views) {
				view.populate();
			}
		}
	}

	public abstract static class ViewHolder {
		public final View itemView;
		int position = -1;

		public ViewHolder(View itemView) {
			this.itemView = itemView;
		}

		public final int getLayoutPosition() {
			return position;
		}
	}

	public abstract static class OnScrollListener {
		public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
		}

		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		}
	}

	/** Measures and places the item views (in content coordinates) and says which way they scroll. */
	public abstract static class LayoutManager {
		RecyclerView recyclerView;

		abstract boolean horizontal();

		/** Measures the items and sets the view's measured size. */
		abstract void measure(RecyclerView view, int widthSpec, int heightSpec);

		abstract void layout(RecyclerView view);

		abstract int contentSize();
	}

	private Adapter adapter;
	private LayoutManager layoutManager;
	private final List<ViewHolder> holders = new ArrayList<ViewHolder>();
	private final List<OnScrollListener> scrollListeners = new ArrayList<OnScrollListener>();
	private final OverScroller scroller;
	private final int touchSlop, minFling, maxFling;
	private VelocityTracker velocity;
	private float downX, downY, lastMain;
	private int state = SCROLL_STATE_IDLE;

	public RecyclerView(Context context) {
		this(context, null);
	}

	public RecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new OverScroller(context);
		ViewConfiguration config = ViewConfiguration.get(context);
		touchSlop = config.getScaledTouchSlop();
		minFling = config.getScaledMinimumFlingVelocity();
		maxFling = config.getScaledMaximumFlingVelocity();
	}

	public void setAdapter(Adapter adapter) {
		if (this.adapter != null) {
			this.adapter.views.remove(this);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.views.add(this);
		}
		removeAllViews();
		holders.clear();
		populate();
	}

	public Adapter getAdapter() {
		return adapter;
	}

	public void setLayoutManager(LayoutManager layoutManager) {
		this.layoutManager = layoutManager;
		if (layoutManager != null) {
			layoutManager.recyclerView = this;
		}
		populate();
	}

	public void addOnScrollListener(OnScrollListener listener) {
		scrollListeners.add(listener);
	}

	/** Item views in adapter order, for the layout manager. */
	List<View> items() {
		List<View> views = new ArrayList<View>();
		for (ViewHolder holder : holders) {
			views.add(holder.itemView);
		}
		return views;
	}

	@SuppressWarnings("unchecked")
	private void populate() {
		if (adapter == null || layoutManager == null) {
			return;
		}
		int count = adapter.getItemCount();
		while (holders.size() > count) {
			removeView(holders.remove(holders.size() - 1).itemView);
		}
		while (holders.size() < count) {
			ViewHolder holder = adapter.onCreateViewHolder(this, 0);
			holders.add(holder);
			addView(holder.itemView);
		}
		for (int i = 0; i < count; i++) {
			holders.get(i).position = i;
			adapter.onBindViewHolder(holders.get(i), i);
		}
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (layoutManager == null) {
			setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
					getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
			return;
		}
		layoutManager.measure(this, widthMeasureSpec, heightMeasureSpec);
	}

	void setMeasured(int width, int height) {
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (layoutManager != null) {
			layoutManager.layout(this);
			int max = maxScroll();
			if (position() > max) {
				scrollMain(max - position());
			}
		}
	}

	private boolean horizontal() {
		return layoutManager == null || layoutManager.horizontal();
	}

	private int viewport() {
		return horizontal() ? getWidth() - getPaddingLeft() - getPaddingRight()
				: getHeight() - getPaddingTop() - getPaddingBottom();
	}

	private int position() {
		return horizontal() ? getScrollX() : getScrollY();
	}

	private int maxScroll() {
		return layoutManager == null ? 0 : Math.max(0, layoutManager.contentSize() - viewport());
	}

	/** The visible part of the content along the scroll axis: {start, end}. */
	int[] window() {
		return new int[] { position(), position() + viewport() };
	}

	private void scrollMain(int delta) {
		int target = Math.max(0, Math.min(maxScroll(), position() + delta));
		int moved = target - position();
		if (moved == 0) {
			return;
		}
		if (horizontal()) {
			scrollTo(target, 0);
		} else {
			scrollTo(0, target);
		}
		for (OnScrollListener listener : new ArrayList<OnScrollListener>(scrollListeners)) {
			listener.onScrolled(this, horizontal() ? moved : 0, horizontal() ? 0 : moved);
		}
	}

	private void setState(int newState) {
		if (state != newState) {
			state = newState;
			for (OnScrollListener listener : new ArrayList<OnScrollListener>(scrollListeners)) {
				listener.onScrollStateChanged(this, newState);
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			down(ev);
			return state == SCROLL_STATE_DRAGGING;
		case MotionEvent.ACTION_MOVE:
			return startsDrag(ev);
		default:
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (velocity == null) {
			velocity = VelocityTracker.obtain();
		}
		velocity.addMovement(ev);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			down(ev);
			return true;
		case MotionEvent.ACTION_MOVE:
			if (state == SCROLL_STATE_DRAGGING || startsDrag(ev)) {
				float main = horizontal() ? ev.getX() : ev.getY();
				scrollMain(Math.round(lastMain - main));
				lastMain = main;
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (state == SCROLL_STATE_DRAGGING) {
				velocity.computeCurrentVelocity(1000, maxFling);
				int v = -Math.round(horizontal() ? velocity.getXVelocity() : velocity.getYVelocity());
				if (Math.abs(v) > minFling && maxScroll() > 0) {
					scroller.fling(position(), 0, v, 0, 0, maxScroll(), 0, 0);
					setState(SCROLL_STATE_SETTLING);
					postInvalidateOnAnimation();
				} else {
					setState(SCROLL_STATE_IDLE);
				}
			}
			velocity.recycle();
			velocity = null;
			return true;
		case MotionEvent.ACTION_CANCEL:
			if (state == SCROLL_STATE_DRAGGING) {
				setState(SCROLL_STATE_IDLE);
			}
			velocity.recycle();
			velocity = null;
			return true;
		default:
			return true;
		}
	}

	private void down(MotionEvent ev) {
		downX = ev.getX();
		downY = ev.getY();
		lastMain = horizontal() ? downX : downY;
		if (!scroller.isFinished()) {
			scroller.abortAnimation();
			setState(SCROLL_STATE_DRAGGING);
		}
	}

	private boolean startsDrag(MotionEvent ev) {
		if (state == SCROLL_STATE_DRAGGING) {
			return true;
		}
		float main = Math.abs(horizontal() ? ev.getX() - downX : ev.getY() - downY);
		float cross = Math.abs(horizontal() ? ev.getY() - downY : ev.getX() - downX);
		if (main > touchSlop && main > cross && maxScroll() > 0) {
			lastMain = horizontal() ? ev.getX() : ev.getY();
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			setState(SCROLL_STATE_DRAGGING);
			return true;
		}
		return false;
	}

	@Override
	public void computeScroll() {
		if (state == SCROLL_STATE_SETTLING) {
			if (scroller.computeScrollOffset()) {
				scrollMain(scroller.getCurrX() - position());
				postInvalidateOnAnimation();
			} else {
				setState(SCROLL_STATE_IDLE);
			}
		}
	}

	@Override
	protected int computeHorizontalScrollRange() {
		return horizontal() && layoutManager != null ? layoutManager.contentSize() : super.computeHorizontalScrollRange();
	}

	@Override
	protected int computeVerticalScrollRange() {
		return !horizontal() && layoutManager != null ? layoutManager.contentSize() : super.computeVerticalScrollRange();
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new MarginLayoutParams(getContext(), attrs);
	}

	@Override
	protected LayoutParams generateLayoutParams(LayoutParams p) {
		return new MarginLayoutParams(p);
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected boolean checkLayoutParams(LayoutParams p) {
		return p instanceof MarginLayoutParams;
	}
}
