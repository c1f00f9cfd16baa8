package com.elririo.cydarex20.ui.mine.mygift;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elririo.cydarex20.BaseListAdapter;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.gift.GiftOrder;
import com.elririo.cydarex20.custom.CircleImageView;
import com.elririo.cydarex20.util.CommonUtils;

import org.droidparts.annotation.inject.InjectView;
import org.droidparts.adapter.holder.ViewHolder;

/**
 * 礼物通知列表: one row per gift received (sender, gift and count, time, the live's capture).
 */
public class MyGiftNotifyAdapter extends BaseListAdapter<GiftOrder> {

	class Holder extends ViewHolder {
		@InjectView(id = R.id.iv_profile)
		CircleImageView ivProfile;
		@InjectView(id = R.id.tv_name)
		TextView tvName;
		@InjectView(id = R.id.tv_gift)
		TextView tvGift;
		@InjectView(id = R.id.tv_time)
		TextView tvTime;
		@InjectView(id = R.id.iv_capture)
		ImageView ivCapture;

		public Holder(View view) {
			super(view);
		}
	}

	public MyGiftNotifyAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_mygift_notify, null);
			holder = new Holder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		GiftOrder order = getItem(position);
		holder.tvName.setText(order.getFromUserAlias());
		String gift = order.getGift() == null ? "" : order.getGift().getName();
		holder.tvGift.setText(gift + " x" + (order.getNum() == null ? 0 : order.getNum()));
		holder.tvTime.setText(order.getCreateTime() == null ? "" : DateFormat.format("yyyy-MM-dd kk:mm", order.getCreateTime()));
		ImageLoader.getInstance().displayImage(order.getFromUserLogo(), holder.ivProfile, CommonUtils.createImageOptions(R.drawable.login_me));
		ImageLoader.getInstance().displayImage(order.getCapture(), holder.ivCapture, CommonUtils.createImageOptions(R.drawable.logornd_5_0));
		return convertView;
	}
}
