/*
 * Draws each Product order row, reusing the inflated row and its ItemHolder through the view's
 * tag, and fills in the status, picture, order number, name and price.
 */
package com.elririo.cydarex20.ui.mine.mydingdan;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elririo.cydarex20.BaseListAdapter;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.shop.Product;
import com.elririo.cydarex20.custom.RoundRectImageView;
import com.elririo.cydarex20.util.CommonUtils;

import org.droidparts.adapter.holder.ViewHolder;
import org.droidparts.annotation.inject.InjectView;

public class MyDingdangAdapter extends BaseListAdapter<Product> {

	/**
	 * Parallel tables indexed by getOrderState(): state 1 gives "待发货" in red and state 2 gives
	 * "已发货" in green. States outside 0–2 throw ArrayIndexOutOfBoundsException.
	 */
	String[] statusNames = new String[] {"未付款", "待发货", "已发货"};
	int[] statusColors = new int[] {Color.GRAY, Color.RED, Color.GREEN};
	
	public MyDingdangAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_mine_dingdan, null);
			holder = new ItemHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ItemHolder) convertView.getTag();
		}
		Product product = data.get(position);
		holder.tvType.setText(statusNames[product.getOrderState()]);
		holder.tvType.setTextColor(statusColors[product.getOrderState()]);
		
		String logo = product.getPicture();
		// Each call rebinds the recycled ImageView to this row's picture URL, with display options
		// that CommonUtils builds around the movielist_back drawable.
		ImageLoader.getInstance().displayImage(logo, holder.ivLogo, CommonUtils.createImageOptions(R.drawable.movielist_back));
		
		// The order-number label shows the product id, and the price is prefixed with the yuan
		// sign.
		holder.tvNum.setText("订单号：" + product.getId());
		holder.tvName.setText(product.getName());
		holder.tvPrice.setText("¥" + product.getPrice());
		
		return convertView;
	}

	class ItemHolder extends ViewHolder {

		@InjectView(id = R.id.iv_logo)
		RoundRectImageView ivLogo;
		@InjectView(id = R.id.tv_type)
		TextView tvType;
		@InjectView(id = R.id.tv_num)
		TextView tvNum;
		@InjectView(id = R.id.tv_name)
		TextView tvName;
		@InjectView(id = R.id.tv_price)
		TextView tvPrice;

		public ItemHolder(View view) {
			super(view);
		}

	}

}
