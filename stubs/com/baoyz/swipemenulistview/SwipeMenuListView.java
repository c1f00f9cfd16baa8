/* Stand-in for the swipe menu list library (SwipeMenuListView): a ListView whose rows slide left under a horizontal
 * swipe to show their menu (built by the creator); a tap on a menu button calls the menu item listener
 * (OnMenuItemClickListener). The app's pull-to-refresh swipe list builds on it through the protected members. */
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;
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
	private OnMenuItemClickListener listener;
	protected final int touchSlop;
	protected float downX, downY;
	private int downScroll;
	protected boolean swiping;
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

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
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
			if (swiping || startsSwipe(ev)) {
				int scroll = Math.round(downScroll - (ev.getX() - downX));
				touchRow.scrollTo(Math.max(0, Math.min(touchRow.menu.getMeasuredWidth(), scroll)), 0);
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (swiping) {
				swiping = false;
				boolean open = touchRow.getScrollX() > touchRow.menu.getMeasuredWidth() / 2;
				touchRow.scrollTo(open ? touchRow.menu.getMeasuredWidth() : 0, 0);
				openRow = open ? touchRow : null;
				onSwipeEnd(touchRow.position);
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
		if (!swiping && touchRow != null && touchRow.menu.getChildCount() > 0 && Math.abs(dx) > touchSlop
				&& Math.abs(dx) > Math.abs(ev.getY() - downY)) {
			swiping = true;
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
			onSwipeStart(touchRow.position);
		}
		return swiping;
	}

	/** Told the adapter's position of a row that starts being swiped; nobody listens here. */
	protected void onSwipeStart(int position) {
	}

	/** Told the adapter's position of a row whose swipe ended; nobody listens here. */
	protected void onSwipeEnd(int position) {
	}

	/** Fills the menu of a row (made: a new row) and sets its scroll: a new row gets the creator's menu once. */
	protected void bind(final Row row, boolean made) {
		if (made) {
			final SwipeMenu swipeMenu = new SwipeMenu(getContext());
			if (creator != null) {
				creator.create(swipeMenu);
			}
			for (int i = 0; i < swipeMenu.items.size(); i++) {
				SwipeMenuItem item = swipeMenu.items.get(i);
				final int index = i;
				row.menu.addView(button(item.title, item.titleSize, item.titleColor, item.background, item.width,
						new OnClickListener() {
							@Override
							public void onClick(View v) {
								if (listener == null || !listener.onMenuItemClick(row.position, swipeMenu, index)) {
									close(row);
								}
							}
						}));
			}
		}
		if (row != openRow) {
			row.scrollTo(0, 0);
		}
	}

	/** Slides the row's menu shut. */
	protected void close(Row row) {
		row.scrollTo(0, 0);
		if (openRow == row) {
			openRow = null;
		}
	}

	/** One menu button; a title size of 0 keeps the default size. */
	protected TextView button(String title, int titleSize, int titleColor, Drawable background, int width,
			OnClickListener click) {
		TextView button = new TextView(getContext());
		button.setGravity(Gravity.CENTER);
		button.setText(title);
		if (titleSize > 0) {
			button.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSize);
		}
		button.setTextColor(titleColor);
		button.setBackground(background);
		button.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT));
		button.setOnClickListener(click);
		return button;
	}

	/** One row: the adapter's view, with its menu laid out just right of it. */
	protected final class Row extends ViewGroup {
		View content;
		public final LinearLayout menu;
		public int position;

		Row(View content) {
			super(SwipeMenuListView.this.getContext());
			this.content = content;
			addView(content);
			menu = new LinearLayout(getContext());
			addView(menu);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			content.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			int height = content.getMeasuredHeight();
			menu.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			setMeasuredDimension(content.getMeasuredWidth(), height);
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			content.layout(0, 0, content.getMeasuredWidth(), content.getMeasuredHeight());
			menu.layout(content.getMeasuredWidth(), 0, content.getMeasuredWidth() + menu.getMeasuredWidth(),
					content.getMeasuredHeight());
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
			boolean made = row == null;
			if (made || row.content != content) {
				if (content.getParent() instanceof ViewGroup) {
					((ViewGroup) content.getParent()).removeView(content);
				}
				if (made) {
					row = new Row(content);
				} else {
					row.removeView(row.content);
					row.content = content;
					row.addView(content, 0);
				}
			}
			row.position = position;
			bind(row, made);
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

	/** Told the row position, its menu and the button index; true keeps the menu open. */
	public interface OnMenuItemClickListener {
		boolean onMenuItemClick(int position, SwipeMenu menu, int index);
	}
}
