package com.elririo.cydarex20.custom.PhotoSelector.ui;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * The list adapters of the photo picker: they show items, and setData replaces them.
 */
public abstract class PhotoBaseAdapter<T> extends BaseAdapter {

	protected Context context;
	protected List<T> items;

	public PhotoBaseAdapter(Context context, List<T> items) {
		this.context = context;
		this.items = items;
	}

	public void setData(List<T> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public T getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
