package com.elririo.cydarex20.custom.pulltoRefreshSwipeMenulistView;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.elririo.cydarex20.R;

/**
 * A list that reloads when pulled down from its top and asks for the next page from its footer
 * (OnLoadMoreListener), and whose rows slide left under a horizontal swipe to show a menu that the
 * MenuCreator fills for each row. The swipe is the swipe menu list's, which this builds on. The
 * header row counts in item-click positions; the menu callbacks get the adapter's positions.
 */
public class PullToRefreshSwipeMenuListView extends SwipeMenuListView {

	private final TextView headerView;
	private final TextView footerView;
	private final int refreshDistance;
	private boolean pullRefreshEnable, pullLoadEnable, refreshing, pulling;
	private OnLoadMoreListener loadListener;
	private MenuCreator menuCreator;
	private com.elririo.cydarex20.custom.pulltoRefreshSwipeMenulistView.OnMenuItemClickListener menuItemClickListener;
	private OnSwipeListener swipeListener;

	public PullToRefreshSwipeMenuListView(Context context) {
		this(context, null);
	}

	public PullToRefreshSwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		refreshDistance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
		headerView = new TextView(context);
		headerView.setGravity(Gravity.CENTER);
		headerView.setPadding(0, refreshDistance / 4, 0, refreshDistance / 4);
		headerView.setVisibility(GONE);
		LinearLayout header = new LinearLayout(context);
		header.addView(headerView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addHeaderView(header, null, false);
		footerView = new TextView(context);
		footerView.setGravity(Gravity.CENTER);
		footerView.setPadding(0, refreshDistance / 4, 0, refreshDistance / 4);
		footerView.setText(R.string.pull_up_to_load_more);
		footerView.setVisibility(GONE);
		footerView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (loadListener != null)
					loadListener.onLoadMore();
			}
		});
		LinearLayout footer = new LinearLayout(context);
		footer.addView(footerView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addFooterView(footer, null, false);
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		footerView.setVisibility(enable ? VISIBLE : GONE);
	}

	public void setXListViewListener(OnLoadMoreListener listener) {
		loadListener = listener;
	}

	/** Ends the reload started by a pull. */
	public void stopRefresh() {
		refreshing = false;
		headerView.setVisibility(GONE);
	}

	public void setMenuCreator(MenuCreator creator) {
		menuCreator = creator;
		invalidateViews();
	}

	public void setOnMenuItemClickListener(com.elririo.cydarex20.custom.pulltoRefreshSwipeMenulistView.OnMenuItemClickListener listener) {
		menuItemClickListener = listener;
	}

	public void setOnSwipeListener(OnSwipeListener listener) {
		swipeListener = listener;
	}

	@Override
	protected void onSwipeStart(int position) {
		if (swipeListener != null)
			swipeListener.onSwipeStart(position);
	}

	@Override
	protected void onSwipeEnd(int position) {
		if (swipeListener != null)
			swipeListener.onSwipeEnd(position);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean wasSwiping = swiping;
		boolean handled = super.onTouchEvent(ev);
		if (wasSwiping || swiping)
			return handled;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			float pull = (ev.getY() - downY) / 2;
			if (pullRefreshEnable && !refreshing && pull > touchSlop && getFirstVisiblePosition() == 0) {
				pulling = true;
				headerView.setVisibility(VISIBLE);
				headerView.setText(pull > refreshDistance ? R.string.release_to_refresh : R.string.pull_down_to_refresh);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (pulling) {
				pulling = false;
				if ((ev.getY() - downY) / 2 > refreshDistance && ev.getActionMasked() == MotionEvent.ACTION_UP) {
					refreshing = true;
					headerView.setText(R.string.refreshing);
					if (loadListener != null)
						loadListener.onRefresh();
				} else {
					headerView.setVisibility(GONE);
				}
			}
			break;
		}
		return handled;
	}

	/** Each time a row is shown, its menu is made anew for its position and starts shut. */
	@Override
	protected void bind(final Row row, boolean made) {
		row.menu.removeAllViews();
		final SwipeMenu menu = new SwipeMenu(getContext());
		if (menuCreator != null)
			menuCreator.create(menu, row.position);
		for (int i = 0; i < menu.items.size(); i++) {
			SwipeMenuItem item = menu.items.get(i);
			final int index = i;
			row.menu.addView(button(item.title, item.titleSize, item.titleColor, item.background, item.width, new OnClickListener() {
				@Override
				public void onClick(View v) {
					close(row);
					if (menuItemClickListener != null)
						menuItemClickListener.onMenuItemClick(row.position, menu, index);
				}
			}));
		}
		row.scrollTo(0, 0);
	}
}
