/*
 * A pull-to-refresh list that can show its loading indicator inside the list instead of only in
 * the outer wrapper. When attribute 14 is on (its default), handleStyledAttributes builds a header
 * and a footer LoadingLayout. The header goes into the list at once, while the footer waits in
 * footerContainer until FooterListView.setAdapter adds it. onRefreshing swaps the outer loading
 * layout for the in-list one and adjusts scrolling, and onReset swaps them back.
 * createLoadingLayoutProxy includes the in-list layouts so settings made through the proxy reach
 * both.
 */
package com.elririo.cydarex20.custom.diy;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

import com.handmark.pulltorefresh.library.internal.LoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.AnimationStyle;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Orientation;
import com.handmark.pulltorefresh.library.PullToRefreshBase.State;
import com.elririo.cydarex20.custom.pullscale.PullScaleListView;

public class DoT2PullToRefreshListView extends PullToRefreshAdapterViewBase {

	/**
	 * Read from attribute 14 in handleStyledAttributes. While it is false the in-list layouts stay
	 * null, and onRefreshing, onReset and createLoadingLayoutProxy fall back to the library
	 * behaviour.
	 */
	private boolean adapterFooterEnabled;
	private LoadingLayout headerLayout, footerLayout;
	/**
	 * Package-visible so FooterListView can add it as the list footer. It stays null until
	 * handleStyledAttributes runs with the flag on.
	 */
	FrameLayout footerContainer;

	@Override
	protected View createRefreshableView(Context context, AttributeSet attrs) {
		return createAdapterView(context, attrs);
	}

	public DoT2PullToRefreshListView(Context context) {
		super(context);
	}

	public DoT2PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DoT2PullToRefreshListView(Context context, Mode mode) {
		super(context, mode);
	}

	public DoT2PullToRefreshListView(Context context, Mode mode, AnimationStyle style) {
		super(context, mode, style);
	}

	@Override
	public final Orientation getPullToRefreshScrollDirection() {
		return Orientation.VERTICAL;
	}

	@Override
	protected void onRefreshing(boolean doScroll) {

		PullScaleListView listView = (PullScaleListView) mRefreshableView;
		ListAdapter listAdapter = listView.getAdapter();
		// The in-list indicator is used only when it is enabled, the library is set to show a view
		// while refreshing, and the list has at least one item. Otherwise the library handles
		// refreshing alone.
		if (!adapterFooterEnabled || !getShowViewWhileRefreshing()
				|| null == listAdapter || listAdapter.isEmpty()) {
			super.onRefreshing(doScroll);
			return;
		}

		// Passes false so the library does not scroll itself; any scrolling happens below when
		// doScroll is set.
		super.onRefreshing(false);

		final LoadingLayout origLoadingView, listViewLoadingView, oppositeListViewLoadingView;
		final int selection, scrollToY;

		switch (getCurrentMode()) {
		case MANUAL_REFRESH_ONLY:
		case PULL_FROM_END:
			origLoadingView = getFooterLayout();
			listViewLoadingView = footerLayout;
			oppositeListViewLoadingView = headerLayout;
			// Selection targets the list edge where the in-list view sits: the last index for end
			// modes and 0 for start. ListView's count includes header and footer views.
			selection = ((PullScaleListView) mRefreshableView).getCount() - 1;
			scrollToY = getScrollY() - getFooterSize();
			break;
		case PULL_FROM_START:
		default:
			origLoadingView = getHeaderLayout();
			listViewLoadingView = headerLayout;
			oppositeListViewLoadingView = footerLayout;
			selection = 0;
			// Shifts the current scroll by the loading layout size, e.g. scrollY -150 with a 100
			// px header gives -50. smoothScrollTo(0) then animates the remainder.
			scrollToY = getScrollY() + getHeaderSize();
			break;
		}

		// Empties the outer layout and hides the in-list layout at the other end, so only one
		// indicator shows.
		origLoadingView.reset();
		origLoadingView.hideAllViews();
		oppositeListViewLoadingView.setVisibility(View.GONE);
		listViewLoadingView.setVisibility(View.VISIBLE);
		listViewLoadingView.refreshing();

		if (doScroll) {
			disableLoadingLayoutVisibilityChanges();
			setHeaderScroll(scrollToY);
			((PullScaleListView) mRefreshableView).setSelection(selection);
			smoothScrollTo(0);
		}
	}

	@Override
	protected void onReset() {
		// With in-list loading views on, the visible in-list view is hidden before super.onReset() runs.
		if (!adapterFooterEnabled) {
			super.onReset();
		} else {
			final LoadingLayout originalLoadingView, listViewLoadingView;
			final int scrollToHeight, selection;
			// True when the first visible item (start) or last visible item (end) is within one
			// position of that edge, e.g. a first visible position of 0 or 1.
			final boolean scrollLvToEdge;

			switch (getCurrentMode()) {
			case MANUAL_REFRESH_ONLY:
			case PULL_FROM_END:
				originalLoadingView = getFooterLayout();
				listViewLoadingView = footerLayout;
				selection = ((PullScaleListView) mRefreshableView).getCount() - 1;
				scrollToHeight = getFooterSize();

				scrollLvToEdge = Math.abs(((PullScaleListView) mRefreshableView)
						.getLastVisiblePosition() - selection) <= 1;
				break;
			case PULL_FROM_START:
			default:
				originalLoadingView = getHeaderLayout();
				listViewLoadingView = headerLayout;
				scrollToHeight = -getHeaderSize();
				selection = 0;
				scrollLvToEdge = Math.abs(((PullScaleListView) mRefreshableView)
						.getFirstVisiblePosition() - 0) <= 1;
				break;
			}

			// Only acts if onRefreshing made the in-list view visible; the outer layout's views
			// are shown again first.
			if (listViewLoadingView.getVisibility() == View.VISIBLE) {
				originalLoadingView.showInvisibleViews();
				listViewLoadingView.setVisibility(View.GONE);

				// Jumps the list to its edge and offsets the wrapper by the layout size: negative
				// header height for start, positive footer height for end. This puts the outer
				// indicator where the in-list one was before super.onReset() scrolls back. It is
				// skipped during a manual refresh.
				if (scrollLvToEdge
						&& getState() != State.MANUAL_REFRESHING) {
					((PullScaleListView) mRefreshableView).setSelection(selection);
					setHeaderScroll(scrollToHeight);
				}
			}


			// super.onReset() runs on both branches, always after the in-list view is hidden.
			super.onReset();
		}
	}


	@Override
	protected com.handmark.pulltorefresh.library.LoadingLayoutProxy createLoadingLayoutProxy(
			boolean includeStart, boolean includeEnd) {
		com.handmark.pulltorefresh.library.LoadingLayoutProxy proxy = super.createLoadingLayoutProxy(
				includeStart, includeEnd);

		// Adding the in-list layouts lets labels set through the proxy reach them too, but only
		// for ends the current mode shows.
		if (adapterFooterEnabled) {
			final Mode mode = getMode();

			if (includeStart && mode.showHeaderLoadingLayout()) {
				proxy.addLayout(headerLayout);
			}
			if (includeEnd && mode.showFooterLoadingLayout()) {
				proxy.addLayout(footerLayout);
			}
		}

		return proxy;
	}


	protected com.elririo.cydarex20.custom.pullscale.PullScaleListView createAdapter(
			Context context, AttributeSet attrs) {
		com.elririo.cydarex20.custom.pullscale.PullScaleListView adapter;
		// API 9 and later gets OverScrollListView, which also reports over-scroll to this wrapper;
		// older devices get FooterListView.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			adapter = new OverScrollListView(this, context, attrs);
		} else {
			adapter = new FooterListView(this, context, attrs);
		}
		return adapter;
	}


	protected com.elririo.cydarex20.custom.pullscale.PullScaleListView createAdapterView(
			Context context, AttributeSet attrs) {
		com.elririo.cydarex20.custom.pullscale.PullScaleListView listView = createAdapter(
				context, attrs);
		// Casting mRefreshableView here and in handleStyledAttributes relies on this being the
		// view the library keeps as mRefreshableView.
		listView.setId(android.R.id.list);
		return listView;
	}

	@Override
	protected void handleStyledAttributes(TypedArray attrs) {
		super.handleStyledAttributes(attrs);

		adapterFooterEnabled = attrs.getBoolean(14, true);
		if (adapterFooterEnabled) {
			final FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.FILL_PARENT,
					FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);

			FrameLayout headerContainer = new FrameLayout(getContext());
			headerLayout = createLoadingLayout(getContext(), Mode.PULL_FROM_START,
					attrs);
			headerLayout.setVisibility(View.GONE);
			headerContainer.addView(headerLayout, lp);
			((PullScaleListView) mRefreshableView).addHeaderView(headerContainer, null, false);

			footerContainer = new FrameLayout(getContext());
			footerLayout = createLoadingLayout(getContext(), Mode.PULL_FROM_END,
					attrs);
			footerLayout.setVisibility(View.GONE);
			footerContainer.addView(footerLayout, lp);

			// If attribute 13 is not set, scrolling while refreshing defaults to on.
			if (!attrs.hasValue(13)) {
				setScrollingWhileRefreshingEnabled(true);
			}
		}
	}

}
