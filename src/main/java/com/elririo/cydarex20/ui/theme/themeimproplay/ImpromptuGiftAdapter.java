/*
 * Feeds the horizontal gift strip. refreshGiftData replaces the list, picks its first entry as the
 * selection and redraws. getView builds a new row for each position through PlayGiftHolder,
 * showing the gift picture and either its owned-count text or the exchange label. The current
 * choice is kept in the public mGiftNew field: PlayGiftHolder rewrites it when a row is tapped,
 * and the gift fragment reads it when giving or buying a gift.
 */
package com.elririo.cydarex20.ui.theme.themeimproplay;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.gift.GiftNew;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImpromptuGiftAdapter extends BaseAdapter {
	// 礼物集合
	List<GiftNew> gifts = new ArrayList<GiftNew>();

	private List<Bitmap> bitmaps = new ArrayList<Bitmap>();

	private Map<Integer, Bitmap> bitmapCache = new HashMap<Integer, Bitmap>();

	public GiftNew mGiftNew;

	Context context;

	public ImpromptuGiftAdapter(Context context) {
		this.context = context;
	}

	/**
	 * If the list is empty, gifts becomes empty but mGiftNew keeps its earlier value, so the old
	 * selection can outlive the data.
	 */
	public void refreshGiftData(List<GiftNew> list) {
		gifts.clear();
		gifts.addAll(list);
		if(list.size()!=0){
			mGiftNew = list.get(0);
		}
		
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return gifts.size();
	}

	@Override
	public Object getItem(int position) {
		return gifts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GiftNew gift = gifts.get(position);
		View itemView = LayoutInflater.from(context).inflate(R.layout.item_gift_adapter, null);
		PlayGiftHolder holder = new PlayGiftHolder(this, itemView);

		ImageLoader.getInstance().displayImage(gift.getPicture(), holder.ivGif);

		// A zero count hides the count text and shows the exchange label instead; a count of 3
		// shows "3" followed by the units and description.
		if (gift.getNum() != 0) {
			holder.tvGifDuiHuan.setVisibility(View.GONE);

			holder.tvGifNum.setVisibility(View.VISIBLE);
			holder.tvGifNum.setText(String.valueOf(gift.getNum()) + gift.getUnits() + gift.getDescription());
		} else {
			holder.tvGifDuiHuan.setVisibility(View.VISIBLE);
			holder.tvGifNum.setVisibility(View.GONE);
		}
		// This is a reference comparison, so a row is highlighted only when it holds the very
		// object in mGiftNew. After refreshGiftData that is the first row, because both lists
		// share the same objects.
		if (mGiftNew == gifts.get(position))
		{
			holder.llSelected.setBackgroundColor(0xffff7e3a);
			holder.ivHook.setVisibility(View.VISIBLE);
		}
		
		// PlayGiftHolder.onClick uses this position to look up the tapped gift in gifts.
		holder.position = position;
		return itemView;

	}

}
