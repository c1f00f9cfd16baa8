/*
 * Feeds a horizontal row of the user's gifts, followed by one extra cell that opens the point
 * recharge page. Each gift cell shows the count, unit and description with the gift's picture, and
 * a tap opens the exchange screen for that gift. The extra cell is inflated fresh for every call
 * and not tagged. Because of that, a recycled view is reused only when its tag is a HolderGift.
 */
package com.elririo.cydarex20.ui.mine.mygift;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.L;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.gift.GiftNew;
import com.elririo.cydarex20.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.inject.InjectView;
import org.droidparts.adapter.holder.ViewHolder;

/**
 * 我的礼物的 横排列表
 */
public class MyGiftHorizonlistAdapter extends BaseAdapter {
	
	/**
	 * Replaced as a whole by refreashData; getCount adds one to its size for the trailing cell.
	 */
	private List<GiftNew> gifts = new ArrayList<GiftNew>();
	Context context;
	class HolderGift extends ViewHolder implements OnClickListener {
		@InjectView(id = R.id.tv_gift)
		TextView tvGift;
		@InjectView(id = R.id.iv_gift)
		ImageView ivGift;
		@InjectView(click = true, id = R.id.ll_gift)
		LinearLayout llGift;

		/**
		 * Set on every bind in getView, so a recycled holder opens the gift it currently shows.
		 */
		GiftNew gift;

		public HolderGift(View view) {
			super(view);
		}

		@Override
		public void onClick(View v) {
			if (v == llGift) {
				Intent intent = new Intent(context,
						MyGiftGift2QddExchangeActivity.class);
				// Passed under "giftNew", the key the exchange activity reads in initView.
				intent.putExtra("giftNew", gift);
				context.startActivity(intent);
				return;
			} else {
				L.w("unknown view,%s", v.toString());
			}

		}
	}

	// 列表最后一项:打开趣点点充值页面
	class ChangeGift extends ViewHolder implements OnClickListener {
		@InjectView(click = true, id = R.id.tv_gift)
		TextView tvGift;

		public ChangeGift(View view) {
			super(view);
		}

		@Override
		public void onClick(View v) {
			if (v == tvGift) {
				context.startActivity(new Intent(context , MyGiftExUrlActivity.class));
			} else {
				L.w("unknown view,%s", v.toString());
			}

		}

	}
	public MyGiftHorizonlistAdapter(Context context) {
		this.context = context;
	}
	
	/**
	 * The adapter copies the elements into its own list, so later changes to the caller's list
	 * object do not reach it.
	 */
	public void refreashData(List<GiftNew> gifts) {
		this.gifts.clear();
		this.gifts.addAll(gifts);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// One more than the number of gifts; with 3 gifts the count is 4, and position 3 is the
		// recharge cell.
		return gifts.size()+1 ;
	}

	@Override
	public Object getItem(int position) {
		return gifts;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The last position always gets a newly inflated recharge cell and never a gift.
		if (position==getCount()-1) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_gift_last, null);
			new ChangeGift(convertView);
		} else {
			
				GiftNew gift = gifts.get(position);
				HolderGift holder;
				// A view left over from the recharge cell has no HolderGift tag, so a fresh gift
				// view is inflated instead of reusing it.
				if (convertView == null || !(convertView.getTag() instanceof HolderGift)) {
					convertView = LayoutInflater.from(context).inflate(
							R.layout.item_mygift_horizon_list, null);
					holder = new HolderGift(convertView);
					convertView.setTag(holder);
				} else {
					holder = (HolderGift) convertView.getTag();
				}
				// For example, 2 of a gift with unit "个" shows "2个" followed by the description.
				holder.tvGift.setText(String.valueOf(gift.getNum())+ gift.getUnits() + gift.getDescription());
				ImageLoader.getInstance().displayImage(gift.getPicture(), holder.ivGift, CommonUtils
						.createImageOptions(R.drawable.logornd_5_0));
				holder.gift = gift;
		}
		return convertView;
	}
}
