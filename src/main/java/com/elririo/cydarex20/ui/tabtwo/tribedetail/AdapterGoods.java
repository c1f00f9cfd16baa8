/*
 * Feeds a list view with product rows, each showing a picture, name and price plus a buy button.
 * Callers push data through refreshData, which replaces the adapter's own list and redraws.
 * getView then binds rows from that list, reusing inflated views through a holder stored as each
 * view's tag. A tap on the buy button reads the holder's saved position back out of the same list
 * and starts the order activity with that product's id.
 */
package com.elririo.cydarex20.ui.tabtwo.tribedetail;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.shop.Product;
import com.elririo.cydarex20.custom.RoundRectImageView;
import com.elririo.cydarex20.ui.tabthree.dianyingzhoubian.DianyingzhoubianDingdanActivity;
import com.elririo.cydarex20.util.CommonUtils;

import org.droidparts.adapter.holder.ViewHolder;
import org.droidparts.annotation.inject.InjectView;

import java.util.ArrayList;
import java.util.List;

public class AdapterGoods extends BaseAdapter {

	/**
	 * The adapter's own copy of the rows. refreshData refills this same object in place, so
	 * getCount and getView always see the last refresh.
	 */
	List<Product> products = new ArrayList<Product>();
	Context context;
	public AdapterGoods(Context context) {
		this.context = context;
	}
	
	/**
	 * Copies the given items instead of keeping the caller's list, so the caller's later edits do
	 * not show until the next call. An empty list leaves zero rows.
	 */
	public void refreshData(List<Product> products) {
		this.products.clear();
		this.products.addAll(products);
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return products.size();
	}

	@Override
	public Object getItem(int position) {
		return products.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain row indexes, so they shift whenever a refresh reorders the data.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_movie_zhoubian_list, null);
			holder = new ItemHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ItemHolder) convertView.getTag();
		}
		Product product = products.get(position);
		// This is set on every bind, not only when the view is inflated, because a recycled view's
		// holder must point at its new row before the buy button can be tapped.
		holder.position = position;
		ImageLoader.getInstance().displayImage(product.getPicture(), holder.riCapture, CommonUtils.getImageOptions(R.drawable.iv_video_image_bg));
		holder.tvName.setText(product.getName());
		holder.tvPrice.setText(product.getPrice() + "");
		return convertView;
	}
	
	class ItemHolder extends ViewHolder implements OnClickListener {
		@InjectView(id = R.id.rriv_capture)
		RoundRectImageView riCapture;
		@InjectView(id = R.id.tv_name)
		TextView tvName;
		@InjectView(id = R.id.tv_price)
		TextView tvPrice;
		@InjectView(id = R.id.tv_buy, click = true)
		private TextView tvBuy;
		int position;
		public ItemHolder(View view) {
			super(view);
		}
		
		@Override
		public void onClick(View v) {
		if (v == tvBuy) {
			Intent intent = new Intent(context, DianyingzhoubianDingdanActivity.class);
			intent.putExtra("id", products.get(position).getId());
			context.startActivity(intent);
		}
		}
	}
}
