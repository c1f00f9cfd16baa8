/* Stand-in for the pull-to-refresh library (PullToRefreshBase): a vertical LinearLayout that holds the refreshable view
 * (a ListView or GridView) between a header and a footer loading layout. Pulling past the start or the end of the
 * content (as the mode allows) and letting go, or setRefreshing(), starts a refresh: the loading layout shows and the
 * listener's onPullDownToRefresh / onPullUpToRefresh is called; onRefreshComplete() hides it again.
 * The short names of the shortened builds (g, m, q, ...) are this class's members and subclasses. */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode {
		PULL_FROM_START, PULL_FROM_END, BOTH
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	/** The refreshable view. */
	protected T a;
	private final com.handmark.pulltorefresh.library.a.g headerLayout, footerLayout;
	private m mode = m.PULL_FROM_START, currentMode = m.PULL_FROM_START;
	private u_2 state = u_2.RESET;
	private OnRefreshListener2<T> listener;
	private boolean scrollingWhileRefreshing, showViewWhileRefreshing = true;
	private float initialY;
	private final int touchSlop;

	public PullToRefreshBase(Context context) {
		this(context, null, m.PULL_FROM_START);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		this(context, attrs, m.PULL_FROM_START);
	}

	public PullToRefreshBase(Context context, m mode) {
		this(context, null, mode);
	}

	/** The style is the loading layout's animation in the library; this stand-in has one look. */
	public PullToRefreshBase(Context context, m mode, l style) {
		this(context, null, mode);
	}

	private PullToRefreshBase(Context context, AttributeSet attrs, m mode) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		a = a(context, attrs);
		TypedArray ta = context.obtainStyledAttributes(attrs, com.elririo.cydarex20.R.styleable.PullToRefresh);
		headerLayout = a(context, m.PULL_FROM_START, ta);
		footerLayout = a(context, m.PULL_FROM_END, ta);
		super.addView(headerLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		super.addView(a, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		super.addView(footerLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		a(ta);
		ta.recycle();
		setMode(mode);
	}

	/** createRefreshableView */
	protected abstract T a(Context context, AttributeSet attrs);

	/** True when the refreshable view shows its first row at the top. */
	protected abstract boolean isReadyForPullStart();

	/** True when the refreshable view shows its last row at the bottom. */
	protected abstract boolean isReadyForPullEnd();

	public abstract s getPullToRefreshScrollDirection();

	/** handleStyledAttributes: the PullToRefresh attributes of the layout. */
	protected void a(TypedArray attrs) {
		if (attrs.hasValue(13)) {
			scrollingWhileRefreshing = attrs.getBoolean(13, false);
		}
	}

	/** createLoadingLayout */
	protected com.handmark.pulltorefresh.library.a.g a(Context context, m mode, TypedArray attrs) {
		return new com.handmark.pulltorefresh.library.a.g(context, mode);
	}

	public final T getRefreshableView() {
		return a;
	}

	public final void setMode(m mode) {
		this.mode = mode;
		currentMode = mode == m.BOTH ? m.PULL_FROM_START : mode;
		headerLayout.setVisibility(mode.c() ? View.VISIBLE : View.GONE);
		footerLayout.setVisibility(mode.d() ? View.VISIBLE : View.GONE);
		requestLayout();
	}

	public final void setMode(Mode mode) {
		setMode(m.valueOf(mode.name()));
	}

	public final void setMode(l mode) {
		setMode(m.valueOf(mode.name()));
	}

	public final void setMode(n mode) {
		setMode(m.valueOf(mode.name()));
	}

	public final m getMode() {
		return mode;
	}

	public final m getCurrentMode() {
		return currentMode;
	}

	public final u_2 getState() {
		return state;
	}

	public final boolean isRefreshing() {
		return state == u_2.REFRESHING || state == u_2.MANUAL_REFRESHING;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		this.listener = listener;
	}

	public final void setScrollingWhileRefreshingEnabled(boolean allow) {
		scrollingWhileRefreshing = allow;
	}

	public final boolean getShowViewWhileRefreshing() {
		return showViewWhileRefreshing;
	}

	public final com.handmark.pulltorefresh.library.b_2 getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
		return b(includeStart, includeEnd);
	}

	/** createLoadingLayoutProxy */
	protected com.handmark.pulltorefresh.library.b_2 b(boolean includeStart, boolean includeEnd) {
		com.handmark.pulltorefresh.library.b_2 proxy = new com.handmark.pulltorefresh.library.b_2();
		if (includeStart && mode.c()) {
			proxy.a(headerLayout);
		}
		if (includeEnd && mode.d()) {
			proxy.a(footerLayout);
		}
		return proxy;
	}

	protected final com.handmark.pulltorefresh.library.a.g getHeaderLayout() {
		return headerLayout;
	}

	protected final com.handmark.pulltorefresh.library.a.g getFooterLayout() {
		return footerLayout;
	}

	protected final int getHeaderSize() {
		return headerLayout.getVisibility() == View.VISIBLE ? headerLayout.getMeasuredHeight() : 0;
	}

	protected final int getFooterSize() {
		return footerLayout.getVisibility() == View.VISIBLE ? footerLayout.getMeasuredHeight() : 0;
	}

	/** Starts a refresh from the start, as if pulled down. */
	public final void setRefreshing() {
		setRefreshing(true);
	}

	public final void setRefreshing(boolean doScroll) {
		if (!isRefreshing()) {
			setState(u_2.MANUAL_REFRESHING, doScroll);
		}
	}

	public final void onRefreshComplete() {
		if (isRefreshing()) {
			setState(u_2.RESET, false);
		}
	}

	private void setState(u_2 newState, boolean doScroll) {
		state = newState;
		switch (newState) {
		case RESET:
			c();
			break;
		case PULL_TO_REFRESH:
		case RELEASE_TO_REFRESH:
			com.handmark.pulltorefresh.library.a.g layout = currentMode == m.PULL_FROM_END ? footerLayout : headerLayout;
			if (newState == u_2.RELEASE_TO_REFRESH) {
				layout.releaseToRefresh();
			} else {
				layout.pullToRefresh();
			}
			break;
		case REFRESHING:
		case MANUAL_REFRESHING:
			a(doScroll);
			callRefreshListener();
			break;
		}
	}

	private void callRefreshListener() {
		if (listener == null) {
			return;
		}
		if (currentMode == m.PULL_FROM_END) {
			listener.onPullUpToRefresh(this);
		} else {
			listener.onPullDownToRefresh(this);
		}
	}

	/** onRefreshing: the loading layouts show that a refresh runs; with doScroll the current one is scrolled into view. */
	protected void a(boolean doScroll) {
		if (mode.c()) {
			headerLayout.g();
		}
		if (mode.d()) {
			footerLayout.g();
		}
		if (doScroll && showViewWhileRefreshing) {
			a(currentMode == m.PULL_FROM_END ? getFooterSize() : -getHeaderSize());
		}
	}

	/** onReset: loading layouts back to their pull labels, content back in place. */
	protected void c() {
		headerLayout.i();
		footerLayout.i();
		a(0);
	}

	/** disableLoadingLayoutVisibilityChanges: this stand-in never hides its loading layouts by itself. */
	protected final void k() {
	}

	/** smoothScrollTo (this stand-in moves at once). */
	protected final void a(int scrollValue) {
		setHeaderScroll(scrollValue);
	}

	protected final void setHeaderScroll(int value) {
		scrollTo(0, value);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The loading layouts sit just outside the visible area until pulled in.
		if (getPaddingTop() != -getHeaderSize() || getPaddingBottom() != -getFooterSize()) {
			setPadding(0, -getHeaderSize(), 0, -getFooterSize());
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (mode == m.DISABLED || mode == m.MANUAL_REFRESH_ONLY || (isRefreshing() && scrollingWhileRefreshing)) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			initialY = event.getY();
			return false;
		case MotionEvent.ACTION_MOVE:
			if (isRefreshing()) {
				return true;
			}
			float diff = event.getY() - initialY;
			if (diff > touchSlop && mode.c() && isReadyForPullStart()) {
				currentMode = m.PULL_FROM_START;
				setState(u_2.PULL_TO_REFRESH, false);
				return true;
			}
			if (diff < -touchSlop && mode.d() && isReadyForPullEnd()) {
				currentMode = m.PULL_FROM_END;
				setState(u_2.PULL_TO_REFRESH, false);
				return true;
			}
			return false;
		default:
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (state != u_2.PULL_TO_REFRESH && state != u_2.RELEASE_TO_REFRESH) {
			return isRefreshing() && !scrollingWhileRefreshing;
		}
		int pulled = Math.round((event.getY() - initialY) / 2f);
		boolean fromEnd = currentMode == m.PULL_FROM_END;
		int size = fromEnd ? getFooterSize() : getHeaderSize();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			int value = fromEnd ? Math.max(0, -pulled) : Math.min(0, -pulled);
			setHeaderScroll(value);
			u_2 next = Math.abs(value) >= size ? u_2.RELEASE_TO_REFRESH : u_2.PULL_TO_REFRESH;
			if (next != state) {
				setState(next, false);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (state == u_2.RELEASE_TO_REFRESH) {
				setState(u_2.REFRESHING, true);
			} else {
				setState(u_2.RESET, false);
			}
			return true;
		default:
			return true;
		}
	}
}
