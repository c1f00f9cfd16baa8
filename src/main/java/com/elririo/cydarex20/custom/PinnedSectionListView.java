package com.elririo.cydarex20.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView whose adapter (a PinnedSectionAdapter) marks section rows: the section row of the
 * first visible row is drawn on top of the list, and is pushed up by the next section row.
 */
public class PinnedSectionListView extends ListView implements AbsListView.OnScrollListener {

	private OnScrollListener delegateScrollListener;
	private View pinnedView;
	private int pinnedPosition = -1;
	private int pinnedOffset;

	public PinnedSectionListView(Context context) {
		super(context);
		super.setOnScrollListener(this);
	}

	public PinnedSectionListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnScrollListener(this);
	}

	@Override
	public void setOnScrollListener(OnScrollListener listener) {
		delegateScrollListener = listener;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (delegateScrollListener != null)
			delegateScrollListener.onScrollStateChanged(view, scrollState);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (delegateScrollListener != null)
			delegateScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		ListAdapter adapter = getAdapter();
		if (!(adapter instanceof PinnedSectionAdapter) || visibleItemCount == 0) {
			pinnedView = null;
			pinnedPosition = -1;
			return;
		}
		PinnedSectionAdapter pinnedAdapter = (PinnedSectionAdapter) adapter;
		int section = firstVisibleItem;
		while (section >= 0 && !pinnedAdapter.isItemViewTypePinned(adapter.getItemViewType(section)))
			section--;
		if (section < 0 || (section == firstVisibleItem && getChildAt(0).getTop() == getPaddingTop())) {
			pinnedView = null;
			pinnedPosition = -1;
			return;
		}
		if (section != pinnedPosition) {
			pinnedView = adapter.getView(section, pinnedView, this);
			int widthSpec = MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
			pinnedView.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			pinnedView.layout(0, 0, pinnedView.getMeasuredWidth(), pinnedView.getMeasuredHeight());
			pinnedPosition = section;
		}
		pinnedOffset = 0;
		for (int i = 1; i < visibleItemCount; i++) {
			int position = firstVisibleItem + i;
			if (pinnedAdapter.isItemViewTypePinned(adapter.getItemViewType(position))) {
				int top = getChildAt(i).getTop() - getPaddingTop();
				if (top < pinnedView.getHeight())
					pinnedOffset = top - pinnedView.getHeight();
				break;
			}
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (pinnedView != null) {
			canvas.save();
			canvas.translate(getPaddingLeft(), getPaddingTop() + pinnedOffset);
			pinnedView.draw(canvas);
			canvas.restore();
		}
	}
}
