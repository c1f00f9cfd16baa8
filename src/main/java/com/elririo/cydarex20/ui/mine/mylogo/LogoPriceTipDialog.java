/*
 * Lets the user pick one of several paid logo periods and buy it. show(LogoFeeResponse) stores the
 * response and shows the dialog, which creates its views on first show. It then rebuilds one radio
 * button per FeeLogo. Each button's id is its index in logoFeeList, so onCheckedChanged keeps
 * feeLogo equal to the selected entry, and the buy button passes that entry to the listener.
 */
package com.elririo.cydarex20.ui.mine.mylogo;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.user.FeeLogo;
import com.elririo.cydarex20.bean.user.LogoFeeResponse;

import java.util.List;

public class LogoPriceTipDialog extends Dialog implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener {
	private TextView tvCancel, tvBuy;
	private Context context;
	private RadioGroup rgPrice;
	private LogoFeeResponse logoFee;
	private List<FeeLogo> logoFeeList;
	private LiveLogoListener logoPriceListener;
	private int textColor;
	private ViewGroup.LayoutParams layoutParams;
	private FeeLogo feeLogo;

	public LogoPriceTipDialog(Context context,
			LiveLogoListener logoPriceListener) {
		super(context, R.style.dialog);
		this.context = context;
		this.logoPriceListener = logoPriceListener;
		// Resolved once here and reused for every generated radio button.
		textColor = context.getResources().getColor(R.color.text_color);
		layoutParams=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	public void show(LogoFeeResponse logoFee) {
		this.logoFee = logoFee;
		super.show();
		onInit();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.my_live_logo_price_tipdialog);
		// Not cancelable, so the back key and outside touches do not close it; only the cancel
		// button dismisses it.
		setCancelable(false);
		tvCancel = (TextView) findViewById(R.id.btn_cancel);
		tvBuy = (TextView) findViewById(R.id.btn_buy);
		tvCancel.setOnClickListener(this);
		tvBuy.setOnClickListener(this);
		rgPrice = (RadioGroup) findViewById(R.id.rg_price);
		rgPrice.setOnCheckedChangeListener(this);
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		dialogWindow.setAttributes(lp);
	}

	/**
	 * Old buttons are removed first so repeated shows don't stack entries. A null list leaves the
	 * group and feeLogo as they were.
	 */
	private void onInit() {
		logoFeeList = logoFee.getLogoFee();
		if (logoFeeList != null) {
			rgPrice.removeAllViews();
			int id = 0;
			for (FeeLogo logo : logoFeeList) {
				RadioButton btn = new RadioButton(context);
				// Ids run 0, 1, 2... to match list positions. For example, entries of 30 days at
				// 10.0 and 90 days at 25.0 become "购买30天 : 10.0元" with id 0 and "购买90天 : 25.0元"
				// with id 1.
				btn.setId(id++);
				btn.setTextColor(textColor);
				btn.setText("购买" + logo.getAvailable_day() + "天 : "
						+ logo.getFee() + "元");
				rgPrice.addView(btn, layoutParams);
			}
			// Checking id 0 fires onCheckedChanged, which sets feeLogo to the first entry.
			rgPrice.check(0);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			dismiss();
			// After dismissing, the last entry is checked, which through onCheckedChanged sets
			// feeLogo to that entry.
			rgPrice.check(logoFeeList.size() - 1);
			break;
		case R.id.btn_buy:
			// Buy passes the current selection and leaves the dialog open.
			logoPriceListener.buyLogo(feeLogo);
			break;
		}

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		feeLogo = logoFeeList.get(checkedId);
	}

}
