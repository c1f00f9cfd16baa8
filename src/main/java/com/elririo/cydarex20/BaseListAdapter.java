package com.elririo.cydarex20;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表Adapter的基类：数据放在data中，子类只写getView
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

	protected Context context;

	public List<T> data = new ArrayList<T>();

	public BaseListAdapter(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	public void refreshData(List<T> list) {
		data.clear();
		data.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public T getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
