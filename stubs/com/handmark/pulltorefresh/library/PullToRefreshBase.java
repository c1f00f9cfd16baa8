/* Stand-in for the pull-to-refresh library (PullToRefreshBase): a vertical LinearLayout that holds the refreshable view
 * (a ListView or GridView) between a header and a footer loading layout. Pulling past the start or the end of the
 * content (as the mode allows) and letting go, or setRefreshing(), starts a refresh: the loading layout shows and the
 * listener's onPullDownToRefresh / onPullUpToRefresh is called; onRefreshComplete() hides it again.
 * Mode (showHeader/FooterLoadingLayout: whether the header / footer loading layout is used), State, Orientation and
 * AnimationStyle are nested here as in the library. */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.internal.LoadingLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH, MANUAL_REFRESH_ONLY;

		public boolean showHeaderLoadingLayout() {
			return this == PULL_FROM_START || this == BOTH;
		}

		public boolean showFooterLoadingLayout() {
			return this == PULL_FROM_END || this == BOTH || this == MANUAL_REFRESH_ONLY;
		}
	}

	/** The loading layout's animation in the library; this stand-in has one look. */
	public enum AnimationStyle {
		ROTATE, FLIP
	}

	/** The scroll direction. */
	public enum Orientation {
		VERTICAL
	}

	public enum State {
		RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, MANUAL_REFRESHING
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	/** The refreshable view. */
	protected T mRefreshableView;
	private final LoadingLayout headerLayout, footerLayout;
	private Mode mode = Mode.PULL_FROM_START, currentMode = Mode.PULL_FROM_START;
	private State state = State.RESET;
	private OnRefreshListener2<T> listener;
	private boolean scrollingWhileRefreshing, showViewWhileRefreshing = true;
	private float initialY;
	private final int touchSlop;

	public PullToRefreshBase(Context context) {
		this(context, null, Mode.PULL_FROM_START);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		this(context, attrs, Mode.PULL_FROM_START);
	}

	public PullToRefreshBase(Context context, Mode mode) {
		this(context, null, mode);
	}

	/** The style is the loading layout's animation in the library; this stand-in has one look. */
	public PullToRefreshBase(Context context, Mode mode, AnimationStyle style) {
		this(context, null, mode);
	}

	private PullToRefreshBase(Context context, AttributeSet attrs, Mode mode) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mRefreshableView = createRefreshableView(context, attrs);
		TypedArray ta = context.obtainStyledAttributes(attrs, com.elririo.cydarex20.R.styleable.PullToRefresh);
		headerLayout = createLoadingLayout(context, Mode.PULL_FROM_START, ta);
		footerLayout = createLoadingLayout(context, Mode.PULL_FROM_END, ta);
		super.addView(headerLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		super.addView(mRefreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		super.addView(footerLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		handleStyledAttributes(ta);
		ta.recycle();
		setMode(mode);
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** True when the refreshable view shows its first row at the top. */
	protected abstract boolean isReadyForPullStart();

	/** True when the refreshable view shows its last row at the bottom. */
	protected abstract boolean isReadyForPullEnd();

	public abstract Orientation getPullToRefreshScrollDirection();

	/** The PullToRefresh attributes of the layout. */
	protected void handleStyledAttributes(TypedArray attrs) {
		if (attrs.hasValue(13)) {
			scrollingWhileRefreshing = attrs.getBoolean(13, false);
		}
	}

	protected LoadingLayout createLoadingLayout(Context context, Mode mode, TypedArray attrs) {
		return new LoadingLayout(context, mode);
	}

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public final void setMode(Mode mode) {
		this.mode = mode;
		currentMode = mode == Mode.BOTH ? Mode.PULL_FROM_START : mode;
		headerLayout.setVisibility(mode.showHeaderLoadingLayout() ? View.VISIBLE : View.GONE);
		footerLayout.setVisibility(mode.showFooterLoadingLayout() ? View.VISIBLE : View.GONE);
		requestLayout();
	}

	public final Mode getMode() {
		return mode;
	}

	public final Mode getCurrentMode() {
		return currentMode;
	}

	public final State getState() {
		return state;
	}

	public final boolean isRefreshing() {
		return state == State.REFRESHING || state == State.MANUAL_REFRESHING;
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

	public final LoadingLayoutProxy getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
		return createLoadingLayoutProxy(includeStart, includeEnd);
	}

	protected LoadingLayoutProxy createLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
		LoadingLayoutProxy proxy = new LoadingLayoutProxy();
		if (includeStart && mode.showHeaderLoadingLayout()) {
			proxy.addLayout(headerLayout);
		}
		if (includeEnd && mode.showFooterLoadingLayout()) {
			proxy.addLayout(footerLayout);
		}
		return proxy;
	}

	protected final LoadingLayout getHeaderLayout() {
		return headerLayout;
	}

	protected final LoadingLayout getFooterLayout() {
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
			setState(State.MANUAL_REFRESHING, doScroll);
		}
	}

	public final void onRefreshComplete() {
		if (isRefreshing()) {
			setState(State.RESET, false);
		}
	}

	private void setState(State newState, boolean doScroll) {
		state = newState;
		switch (newState) {
		case RESET:
			onReset();
			break;
		case PULL_TO_REFRESH:
		case RELEASE_TO_REFRESH:
			LoadingLayout layout = currentMode == Mode.PULL_FROM_END ? footerLayout : headerLayout;
			if (newState == State.RELEASE_TO_REFRESH) {
				layout.releaseToRefresh();
			} else {
				layout.pullToRefresh();
			}
			break;
		case REFRESHING:
		case MANUAL_REFRESHING:
			onRefreshing(doScroll);
			callRefreshListener();
			break;
		}
	}

	private void callRefreshListener() {
		if (listener == null) {
			return;
		}
		if (currentMode == Mode.PULL_FROM_END) {
			listener.onPullUpToRefresh(this);
		} else {
			listener.onPullDownToRefresh(this);
		}
	}

	/** The loading layouts show that a refresh runs; with doScroll the current one is scrolled into view. */
	protected void onRefreshing(boolean doScroll) {
		if (mode.showHeaderLoadingLayout()) {
			headerLayout.refreshing();
		}
		if (mode.showFooterLoadingLayout()) {
			footerLayout.refreshing();
		}
		if (doScroll && showViewWhileRefreshing) {
			smoothScrollTo(currentMode == Mode.PULL_FROM_END ? getFooterSize() : -getHeaderSize());
		}
	}

	/** Loading layouts back to their pull labels, content back in place. */
	protected void onReset() {
		headerLayout.reset();
		footerLayout.reset();
		smoothScrollTo(0);
	}

	/** This stand-in never hides its loading layouts by itself. */
	protected final void disableLoadingLayoutVisibilityChanges() {
	}

	/** This stand-in moves at once. */
	protected final void smoothScrollTo(int scrollValue) {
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
		if (mode == Mode.DISABLED || mode == Mode.MANUAL_REFRESH_ONLY || (isRefreshing() && scrollingWhileRefreshing)) {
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
			if (diff > touchSlop && mode.showHeaderLoadingLayout() && isReadyForPullStart()) {
				currentMode = Mode.PULL_FROM_START;
				setState(State.PULL_TO_REFRESH, false);
				return true;
			}
			if (diff < -touchSlop && mode.showFooterLoadingLayout() && isReadyForPullEnd()) {
				currentMode = Mode.PULL_FROM_END;
				setState(State.PULL_TO_REFRESH, false);
				return true;
			}
			return false;
		default:
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (state != State.PULL_TO_REFRESH && state != State.RELEASE_TO_REFRESH) {
			return isRefreshing() && !scrollingWhileRefreshing;
		}
		int pulled = Math.round((event.getY() - initialY) / 2f);
		boolean fromEnd = currentMode == Mode.PULL_FROM_END;
		int size = fromEnd ? getFooterSize() : getHeaderSize();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			int value = fromEnd ? Math.max(0, -pulled) : Math.min(0, -pulled);
			setHeaderScroll(value);
			State next = Math.abs(value) >= size ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH;
			if (next != state) {
				setState(next, false);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (state == State.RELEASE_TO_REFRESH) {
				setState(State.REFRESHING, true);
			} else {
				setState(State.RESET, false);
			}
			return true;
		default:
			return true;
		}
	}
}
