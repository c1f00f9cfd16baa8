package com.elririo.cydarex20.custom.pulltoRefreshSwipeMenulistView;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elririo.cydarex20.R;

/**
 * A list that reloads when pulled down from its top and asks for the next page from its footer
 * (OnLoadMoreListener), and whose rows slide left under a horizontal swipe to show a menu that the
 * MenuCreator fills for each row. The header row counts in item-click positions; the menu
 * callbacks get the adapter's positions.
 */
public class PullToRefreshSwipeMenuListView extends ListView {

	private final TextView headerView;
	private final TextView footerView;
	private final int touchSlop;
	private final int refreshDistance;
	private boolean pullRefreshEnable, pullLoadEnable, refreshing, pulling, swiping;
	private OnLoadMoreListener loadListener;
	private MenuCreator menuCreator;
	private OnMenuItemClickListener menuItemClickListener;
	private OnSwipeListener swipeListener;
	private float downX, downY;
	private int downScroll;
	private MenuRow touchRow, openRow;

	public PullToRefreshSwipeMenuListView(Context context) {
		this(context, null);
	}

	public PullToRefreshSwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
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

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		menuItemClickListener = listener;
	}

	public void setOnSwipeListener(OnSwipeListener listener) {
		swipeListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN)
			down(ev);
		else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && startsSwipe(ev))
			return true;
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			down(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			if (swiping || startsSwipe(ev)) {
				int scroll = Math.round(downScroll - (ev.getX() - downX));
				touchRow.scrollTo(Math.max(0, Math.min(touchRow.menuView.getMeasuredWidth(), scroll)), 0);
				return true;
			}
			float pull = (ev.getY() - downY) / 2;
			if (pullRefreshEnable && !refreshing && pull > touchSlop && getFirstVisiblePosition() == 0) {
				pulling = true;
				headerView.setVisibility(VISIBLE);
				headerView.setText(pull > refreshDistance ? R.string.release_to_refresh : R.string.pull_down_to_refresh);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (swiping) {
				swiping = false;
				boolean open = touchRow.getScrollX() > touchRow.menuView.getMeasuredWidth() / 2;
				touchRow.scrollTo(open ? touchRow.menuView.getMeasuredWidth() : 0, 0);
				openRow = open ? touchRow : null;
				if (swipeListener != null)
					swipeListener.onSwipeEnd(touchRow.position);
				return true;
			}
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
		return super.onTouchEvent(ev);
	}

	private void down(MotionEvent ev) {
		downX = ev.getX();
		downY = ev.getY();
		swiping = false;
		int position = pointToPosition((int) downX, (int) downY);
		View child = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
		touchRow = child instanceof MenuRow ? (MenuRow) child : null;
		if (openRow != null && openRow != touchRow) {
			openRow.scrollTo(0, 0);
			openRow = null;
		}
		downScroll = touchRow == null ? 0 : touchRow.getScrollX();
	}

	private boolean startsSwipe(MotionEvent ev) {
		float dx = ev.getX() - downX;
		if (!swiping && touchRow != null && touchRow.menuView.getChildCount() > 0 && Math.abs(dx) > touchSlop
				&& Math.abs(dx) > Math.abs(ev.getY() - downY)) {
			swiping = true;
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
			if (swipeListener != null)
				swipeListener.onSwipeStart(touchRow.position);
		}
		return swiping;
	}

	/** One row: the adapter's view, with its menu laid out just right of it. */
	private final class MenuRow extends ViewGroup {
		View content;
		final LinearLayout menuView;
		SwipeMenu menu;
		int position;

		MenuRow(View content) {
			super(PullToRefreshSwipeMenuListView.this.getContext());
			this.content = content;
			addView(content);
			menuView = new LinearLayout(getContext());
			addView(menuView);
		}

		void bind(View newContent, int position) {
			if (newContent != content) {
				removeView(content);
				content = newContent;
				addView(content, 0);
			}
			this.position = position;
			scrollTo(0, 0);
			menuView.removeAllViews();
			menu = new SwipeMenu(getContext());
			if (menuCreator != null)
				menuCreator.create(menu, position);
			for (int i = 0; i < menu.items.size(); i++) {
				SwipeMenuItem item = menu.items.get(i);
				TextView button = new TextView(getContext());
				button.setGravity(Gravity.CENTER);
				button.setText(item.title);
				if (item.titleSize > 0)
					button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.titleSize);
				button.setTextColor(item.titleColor);
				button.setBackground(item.background);
				final int index = i;
				button.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						scrollTo(0, 0);
						openRow = null;
						if (menuItemClickListener != null)
							menuItemClickListener.onMenuItemClick(MenuRow.this.position, menu, index);
					}
				});
				menuView.addView(button, new LinearLayout.LayoutParams(item.width, LinearLayout.LayoutParams.MATCH_PARENT));
			}
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			content.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			int height = content.getMeasuredHeight();
			menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			setMeasuredDimension(content.getMeasuredWidth(), height);
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			content.layout(0, 0, content.getMeasuredWidth(), content.getMeasuredHeight());
			menuView.layout(content.getMeasuredWidth(), 0, content.getMeasuredWidth() + menuView.getMeasuredWidth(), content.getMeasuredHeight());
		}
	}

	/** Wraps the screen's adapter: each of its views goes into a MenuRow. */
	private final class MenuAdapter implements ListAdapter {
		private final ListAdapter adapter;

		MenuAdapter(ListAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MenuRow row = convertView instanceof MenuRow ? (MenuRow) convertView : null;
			View content = adapter.getView(position, row == null ? null : row.content, parent);
			if (row == null)
				row = new MenuRow(content);
			row.bind(content, position);
			return row;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return adapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return adapter.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			adapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			adapter.unregisterDataSetObserver(observer);
		}

		@Override
		public int getCount() {
			return adapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return adapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return adapter.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return adapter.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			return adapter.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return adapter.getViewTypeCount();
		}

		@Override
		public boolean isEmpty() {
			return adapter.isEmpty();
		}
	}
}
