package com.elririo.cydarex20.custom.diy;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

import com.handmark.pulltorefresh.library.a.g;
import com.handmark.pulltorefresh.library.e;
import com.handmark.pulltorefresh.library.l;
import com.handmark.pulltorefresh.library.m;
import com.handmark.pulltorefresh.library.s;
import com.handmark.pulltorefresh.library.u_2;
import com.elririo.cydarex20.custom.pullscale.PullScaleListView;

/**
 * When in-list loading views are on, the header and footer loading layouts sit inside the list as
 * rows, so they scroll with the content.
 */
public class DoT2PullToRefreshListView extends e {

	private boolean adapterFooterEnabled;
	private g headerLayout, footerLayout;
	FrameLayout footerContainer;

	@Override
	protected View a(Context context, AttributeSet attrs) {
		return createAdapterView(context, attrs);
	}

	public DoT2PullToRefreshListView(Context context) {
		super(context);
	}

	public DoT2PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DoT2PullToRefreshListView(Context context, m mode) {
		super(context, mode);
	}

	public DoT2PullToRefreshListView(Context context, m mode, l style) {
		super(context, mode, style);
	}

	@Override
	public final s getPullToRefreshScrollDirection() {
		return s.VERTICAL;
	}

	@Override
	protected void a(boolean doScroll) {

		// The inner view must be a PullScaleListView or this cast throws.
		PullScaleListView listView = (PullScaleListView) a;
		ListAdapter listAdapter = listView.getAdapter();
		// Falls back to the default behaviour if in-list loading views are off, are not shown
		// while refreshing, or the list has no adapter or no items.
		if (!adapterFooterEnabled || !getShowViewWhileRefreshing()
				|| null == listAdapter || listAdapter.isEmpty()) {
			super.a(doScroll);
			return;
		}

		// Passes false so this method controls any scrolling itself below.
		super.a(false);

		final g origLoadingView, listViewLoadingView, oppositeListViewLoadingView;
		final int selection, scrollToY;

		switch (getCurrentMode()) {
		case MANUAL_REFRESH_ONLY:
		case PULL_FROM_END:
			origLoadingView = getFooterLayout();
			listViewLoadingView = footerLayout;
			oppositeListViewLoadingView = headerLayout;
			// Pulling from the end targets the last row (count - 1), and pulling from the start
			// targets row 0.
			selection = ((PullScaleListView) a).getCount() - 1;
			// E.g. scrollY 0 and footer size 120 gives -120.
			scrollToY = getScrollY() - getFooterSize();
			break;
		case PULL_FROM_START:
		default:
			origLoadingView = getHeaderLayout();
			listViewLoadingView = headerLayout;
			oppositeListViewLoadingView = footerLayout;
			selection = 0;
			scrollToY = getScrollY() + getHeaderSize();
			break;
		}

		origLoadingView.i();
		origLoadingView.e();
		// Only one in-list loading view is visible at a time.
		oppositeListViewLoadingView.setVisibility(View.GONE);
		listViewLoadingView.setVisibility(View.VISIBLE);
		listViewLoadingView.g();

		if (doScroll) {
			k();
			setHeaderScroll(scrollToY);
			((PullScaleListView) a).setSelection(selection);
			a(0);
		}
	}

	@Override
	protected void c() {
		// With in-list loading views on, the visible in-list view is hidden before super.c() runs.
		if (!adapterFooterEnabled) {
			super.c();
		} else {
			final g originalLoadingView, listViewLoadingView;
			final int scrollToHeight, selection;
			final boolean scrollLvToEdge;

			switch (getCurrentMode()) {
			case MANUAL_REFRESH_ONLY:
			case PULL_FROM_END:
				originalLoadingView = getFooterLayout();
				listViewLoadingView = footerLayout;
				selection = ((PullScaleListView) a).getCount() - 1;
				scrollToHeight = getFooterSize();

				// Counts as at the edge when the last visible row is within one of the final row,
				// e.g. 20 rows: last visible 18 or 19 qualifies.
				scrollLvToEdge = Math.abs(((PullScaleListView) a)
						.getLastVisiblePosition() - selection) <= 1;
				break;
			case PULL_FROM_START:
			default:
				originalLoadingView = getHeaderLayout();
				listViewLoadingView = headerLayout;
				scrollToHeight = -getHeaderSize();
				selection = 0;
				scrollLvToEdge = Math.abs(((PullScaleListView) a)
						.getFirstVisiblePosition() - 0) <= 1;
				break;
			}

			if (listViewLoadingView.getVisibility() == View.VISIBLE) {
				originalLoadingView.j();
				listViewLoadingView.setVisibility(View.GONE);

				// Jumps back to the edge and scrolls by the header or footer size only near that
				// edge and outside MANUAL_REFRESHING.
				if (scrollLvToEdge
						&& getState() != u_2.MANUAL_REFRESHING) {
					((PullScaleListView) a).setSelection(selection);
					setHeaderScroll(scrollToHeight);
				}
			}


			// super.c() runs on both branches, always after the in-list view is hidden.
			super.c();
		}
	}


	@Override
	protected com.handmark.pulltorefresh.library.b_2 b(
			boolean includeStart, boolean includeEnd) {
		com.handmark.pulltorefresh.library.b_2 proxy = super.b(
				includeStart, includeEnd);

		if (adapterFooterEnabled) {
			final m mode = getMode();

			// The in-list layouts are added to the returned proxy too, next to the ones super
			// already put in it.
			if (includeStart && mode.c()) {
				proxy.a(headerLayout);
			}
			if (includeEnd && mode.d()) {
				proxy.a(footerLayout);
			}
		}

		return proxy;
	}


	protected com.elririo.cydarex20.custom.pullscale.PullScaleListView createAdapter(
			Context context, AttributeSet attrs) {
		com.elririo.cydarex20.custom.pullscale.PullScaleListView adapter;
		// From API 9 the list is an OverScrollListView, because overScrollBy exists only from that
		// level. Older versions get a FooterListView.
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
		listView.setId(android.R.id.list);
		return listView;
	}

	@Override
	protected void a(TypedArray attrs) {
		super.a(attrs);

		// In-list loading views are on unless the attribute at index 14 is set to false.
		adapterFooterEnabled = attrs.getBoolean(14, true);
		if (adapterFooterEnabled) {
			final FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.FILL_PARENT,
					FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);

			FrameLayout headerContainer = new FrameLayout(getContext());
			headerLayout = a(getContext(), m.PULL_FROM_START,
					attrs);
			headerLayout.setVisibility(View.GONE);
			headerContainer.addView(headerLayout, lp);
			((PullScaleListView) a).addHeaderView(headerContainer, null, false);

			// Must be set before the list's setAdapter runs, or no footer is added on that call.
			footerContainer = new FrameLayout(getContext());
			footerLayout = a(getContext(), m.PULL_FROM_END,
					attrs);
			footerLayout.setVisibility(View.GONE);
			footerContainer.addView(footerLayout, lp);

			// Scrolling while refreshing is enabled only when the attribute at index 13 was not
			// given.
			if (!attrs.hasValue(13)) {
				setScrollingWhileRefreshingEnabled(true);
			}
		}
	}

}
