/* Stand-in for the swipe menu list library (SwipeMenuListView): a ListView whose rows slide left under a horizontal
 * swipe to show their menu (built by the creator); a tap on a menu button calls the menu item listener. */
package com.baoyz.swipemenulistview;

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
import android.widget.WrapperListAdapter;

public class SwipeMenuListView extends ListView {
	private SwipeMenuCreator creator;
	private c shortCreator;
	private h listener;
	private final int touchSlop;
	private float downX, downY;
	private int downScroll;
	private boolean swiping;
	private Row touchRow, openRow;

	public SwipeMenuListView(Context context) {
		this(context, null);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMenuCreator(SwipeMenuCreator creator) {
		this.creator = creator;
	}

	public void setMenuCreator(c creator) {
		this.shortCreator = creator;
	}

	public void setOnMenuItemClickListener(h listener) {
		this.listener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			down(ev);
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && startsSwipe(ev)) {
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			down(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			if (!swiping && startsSwipe(ev)) {
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
			}
			if (swiping) {
				int scroll = Math.round(downScroll - (ev.getX() - downX));
				touchRow.scrollTo(Math.max(0, Math.min(touchRow.menu.getMeasuredWidth(), scroll)), 0);
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (swiping) {
				swiping = false;
				if (touchRow.getScrollX() > touchRow.menu.getMeasuredWidth() / 2) {
					touchRow.scrollTo(touchRow.menu.getMeasuredWidth(), 0);
					openRow = touchRow;
				} else {
					touchRow.scrollTo(0, 0);
				}
				return true;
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
		touchRow = child instanceof Row ? (Row) child : null;
		if (openRow != null && openRow != touchRow) {
			openRow.scrollTo(0, 0);
			openRow = null;
		}
		downScroll = touchRow == null ? 0 : touchRow.getScrollX();
	}

	private boolean startsSwipe(MotionEvent ev) {
		float dx = ev.getX() - downX;
		if (touchRow != null && touchRow.menu.getChildCount() > 0 && Math.abs(dx) > touchSlop
				&& Math.abs(dx) > Math.abs(ev.getY() - downY)) {
			swiping = true;
		}
		return swiping;
	}

	/** One row: the adapter's view, with its menu laid out just right of it. */
	private final class Row extends ViewGroup {
		final View content;
		final LinearLayout menu;
		final a_2 swipeMenu;
		int position;

		Row(View content) {
			super(SwipeMenuListView.this.getContext());
			this.content = content;
			swipeMenu = new a_2(getContext());
			if (creator != null) {
				creator.create(swipeMenu);
			}
			if (shortCreator != null) {
				shortCreator.create(swipeMenu);
			}
			menu = new LinearLayout(getContext());
			for (int i = 0; i < swipeMenu.items.size(); i++) {
				menu.addView(button(swipeMenu.items.get(i), i));
			}
			addView(content);
			addView(menu);
		}

		private TextView button(SwipeMenuItem item, final int index) {
			TextView button = new TextView(getContext());
			button.setGravity(Gravity.CENTER);
			button.setText(item.title);
			button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.titleSize);
			button.setTextColor(item.titleColor);
			button.setBackground(item.background);
			button.setLayoutParams(new LinearLayout.LayoutParams(item.width, LinearLayout.LayoutParams.MATCH_PARENT));
			button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener == null || !listener.onMenuItemClick(position, swipeMenu, index)) {
						scrollTo(0, 0);
						if (openRow == Row.this) {
							openRow = null;
						}
					}
				}
			});
			return button;
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			measureChild(content, widthMeasureSpec, heightMeasureSpec);
			int height = content.getMeasuredHeight();
			menu.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			setMeasuredDimension(width, height);
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			int width = r - l;
			content.layout(0, 0, width, content.getMeasuredHeight());
			menu.layout(width, 0, width + menu.getMeasuredWidth(), menu.getMeasuredHeight());
		}
	}

	/** Hands every call on to the caller's adapter and puts each row view in a Row. */
	private final class MenuAdapter implements WrapperListAdapter {
		private final ListAdapter adapter;

		MenuAdapter(ListAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Row row = convertView instanceof Row ? (Row) convertView : null;
			View content = adapter.getView(position, row == null ? null : row.content, parent);
			if (row == null || row.content != content) {
				if (content.getParent() instanceof ViewGroup) {
					((ViewGroup) content.getParent()).removeView(content);
				}
				row = new Row(content);
			}
			row.position = position;
			if (row != openRow) {
				row.scrollTo(0, 0);
			}
			return row;
		}

		@Override
		public ListAdapter getWrappedAdapter() {
			return adapter;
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
