package com.elririo.cydarex20.ui.theme.themeactivity;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elririo.cydarex20.BasePopWindow;
import com.elririo.cydarex20.R;

import org.droidparts.annotation.inject.InjectView;

/**
 * 活动购票的pupwindow：显示票价，确定后进入支付页ActivityPayActivity.
 */
public class Activity_buy_pupwindow extends BasePopWindow {

	@InjectView(id = R.id.tv_price)
	private TextView tvPrice;

	@InjectView(id = R.id.btn_ok, click = true)
	private TextView btnOk;

	@InjectView(id = R.id.btn_cancel, click = true)
	private TextView btnCancel;

	private long activityId;

	public Activity_buy_pupwindow(Context context) {
		super(context);
	}

	public void setPrice(double price, long activityId) {
		this.activityId = activityId;
		tvPrice.setText("￥" + price);
	}

	@Override
	public View setPopview() {
		return LayoutInflater.from(getContext()).inflate(R.layout.popup_activity_buy, null);
	}

	@Override
	public void onClick(View v) {
		if (v == btnOk) {
			Intent intent = new Intent(getContext(), ActivityPayActivity.class);
			intent.putExtra("id", activityId);
			getContext().startActivity(intent);
		}
		dismiss();
	}
}
