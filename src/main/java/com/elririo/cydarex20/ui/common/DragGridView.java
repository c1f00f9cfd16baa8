package com.elririo.cydarex20.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * A GridView whose pictures can be reordered: a long press picks a cell up, moving over another cell moves the
 * picture there (DragGridBaseAdapter.reorderItems), and lifting the finger drops it (setHideItem(-1)). Only the
 * first dataSize cells hold pictures; the cells after them (the add tile) neither move nor take a picture.
 */
public class DragGridView extends GridView {

	private int dataSize;
	private int dragPosition = AdapterView.INVALID_POSITION;

	public DragGridView(Context context) {
		this(context, null);
	}

	public DragGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				if (position >= dataSize || !(getAdapter() instanceof DragGridBaseAdapter))
					return false;
				dragPosition = position;
				((DragGridBaseAdapter) getAdapter()).setHideItem(position);
				return true;
			}
		});
	}

	public void setDataSize(int dataSize) {
		this.dataSize = dataSize;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (dragPosition == AdapterView.INVALID_POSITION)
			return super.onTouchEvent(ev);
		DragGridBaseAdapter adapter = (DragGridBaseAdapter) getAdapter();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			int position = pointToPosition((int) ev.getX(), (int) ev.getY());
			if (position != AdapterView.INVALID_POSITION && position < dataSize && position != dragPosition) {
				adapter.reorderItems(dragPosition, position);
				dragPosition = position;
				adapter.setHideItem(position);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragPosition = AdapterView.INVALID_POSITION;
			adapter.setHideItem(-1);
			break;
		}
		return true;
	}
}
