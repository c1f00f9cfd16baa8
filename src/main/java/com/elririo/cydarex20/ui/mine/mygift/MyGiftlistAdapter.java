package com.elririo.cydarex20.ui.mine.mygift;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.gift.GiftNew;
import com.elririo.cydarex20.custom.HorizontalListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的礼物: the first row shows my 趣点点 (wealth), the second the gifts I hold in a horizontal row
 * (MyGiftHorizonlistAdapter, whose cells open the exchange and the recharge pages).
 */
public class MyGiftlistAdapter extends BaseAdapter {

	private Context context;
	private List<GiftNew> gifts = new ArrayList<GiftNew>();
	private int qdd;
	private MyGiftHorizonlistAdapter giftAdapter;

	public MyGiftlistAdapter(Context context) {
		this.context = context;
		giftAdapter = new MyGiftHorizonlistAdapter(context);
	}

	public void refreashQdd(int qdd) {
		this.qdd = qdd;
		notifyDataSetChanged();
	}

	public void refreashData(List<GiftNew> gifts) {
		this.gifts.clear();
		this.gifts.addAll(gifts);
		giftAdapter.refreashData(gifts);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return 2;
	}

	@Override
	public Object getItem(int position) {
		return position == 0 ? Integer.valueOf(qdd) : gifts;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (position == 0) {
			if (convertView == null)
				convertView = LayoutInflater.from(context).inflate(R.layout.item_mygift_qdd, null);
			((TextView) convertView.findViewById(R.id.tv_qudiandian)).setText(String.valueOf(qdd));
		} else {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_mygift_list, null);
				((HorizontalListView) convertView.findViewById(R.id.hlv_gift)).setAdapter(giftAdapter);
			}
		}
		return convertView;
	}
}
