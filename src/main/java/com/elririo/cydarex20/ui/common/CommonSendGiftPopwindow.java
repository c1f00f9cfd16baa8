/*
 * Lets the user pick a gift and a count and send them to the user set through fillUserid. The
 * constructor wires the adapter and requests both the balance and the gift list. Their replies
 * arrive as the MineService.EVT_MY_QUDD and GiftService.EVT_GIFT_ALL_NEW events and fill the
 * balance label and the adapter. The plus and minus buttons edit the count field. The present
 * button validates the count in check and compares it with the selected gift's num, then posts a
 * chat message, records a tracking event and calls the give-gift API.
 */
package com.elririo.cydarex20.ui.common;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.utils.L;
import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.BasePopupWindow;
import com.elririo.cydarex20.QKApplication;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.GiftApi;
import com.elririo.cydarex20.api.MineApi;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.gift.GiftNew;
import com.elririo.cydarex20.custom.HorizontalListView;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.event.Logger;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.ui.theme.themeimproplay.ImpromptuGiftAdapter;
import com.elririo.cydarex20.ui.theme.themeimproplay.ImpromptuPayGiftActivity;
import com.elririo.cydarex20.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;

public class CommonSendGiftPopwindow extends BasePopupWindow {
	
	@InjectView(click = true, id = R.id.iv_gift_cancle)
	ImageView ivGift_cancle;
	// 余豆豆
	@InjectView(id = R.id.tv_qudd_num)
	TextView tvQudd_num;
	// 去支付豆豆
	@InjectView(click = true, id = R.id.ll_gopay)
	private LinearLayout llGoPay;
	
	@InjectView(id = R.id.hl_gift_live)
	private HorizontalListView hlGiftLive;

	public ImpromptuGiftAdapter adapter;
	
	@InjectView(id = R.id.gift_num)
	private EditText gift_num;
	@InjectView(click = true, id = R.id.btn_plus)
	private ImageButton btnPlus;
	@InjectView(click = true, id = R.id.btn_minus)
	private ImageButton btnMinus;
	
	@InjectView(click = true, id = R.id.ll_present_gift)
	private LinearLayout llPresent_gift;
	
	private int giftNumTotal;
	/**
	 * Starts at 1 to match the field's initial text. Each send attempt overwrites it through
	 * check.
	 */
	private int giftCount = 1;
	
	int userId;
	
	public int getMGift_num_total() {
		return giftNumTotal;
	}

	public void fillUserid(int userId) {
		this.userId = userId;
	}
	
	public CommonSendGiftPopwindow(Context context) {
		super(context);
		
		// Runs after super because onInit uses gift_num and hlGiftLive, which must already be
		// injected by the base constructor.
		onInit();
	} 
	
	public void onInit(){
		// Resize mode and focus let the soft keyboard open for the count field without covering
		// the window.
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setFocusable(true);

        gift_num.setText("1");
        gift_num.setFocusable(true);
        
        adapter = new ImpromptuGiftAdapter(getContext());
        hlGiftLive.setAdapter(adapter);
        // Both requests leave from the constructor, so their replies can arrive before the window
        // is shown.
        fillData();
 	}

	
	@Override
	public int setPopview() {
		return R.layout.popup_common_send_gift;
	}
	public void fillData(){
		// 获取我现有的豆豆
		MineApi.loadMyWealth();
		//礼物列表
		GiftApi.listNewGifts();
	}
	
	@ReceiveEvents(name = "MineService.EVT_MY_QUDD")
	private void onGetMyQudd(String evtName, Object data) {
		Result result = null;
		LogMessage logMessage = (LogMessage) data;
		if(logMessage.getMessage().equals("HTTP_RESPONSE_FAIL")){
			ToastUtils.showToast(getContext(), logMessage.getCategory());
		}else{
			result = (Result) logMessage.getData();
			String resultCode = result.getResult();
			if (!"RESULT_OK".equals(resultCode)) {
				ToastUtils.showToast(getContext(), ApiConfig
						.getResultMessage(resultCode));
			} else {
				// The balance gets a unit suffix. A null value leaves the previous label text in
				// place.
				if (result.getValue() == null)
					L.i("result.getValue() == null");
				else {
					tvQudd_num.setText(result.getValue() + "个");
				}
			}
		}
	}
	
	
	@ReceiveEvents(name = "GiftService.EVT_GIFT_ALL_NEW")
	private void onGiftPicList(String evtName, Object data) {
		LogMessage logMessage = (LogMessage) data;
		if(logMessage.getMessage().equals("HTTP_RESPONSE_FAIL")){
			ToastUtils.showToast(getContext(), logMessage.getCategory());
		}else{
			Result result = (Result) logMessage.getData();
			String resultCode = result.getResult();
			if (!"RESULT_OK".equals(resultCode)) {
				ToastUtils.showToast(getContext(), ApiConfig
						.getResultMessage(resultCode));
			} else {
				@SuppressWarnings("unchecked")
				List<GiftNew> mGift= (List<GiftNew>) result.getValue();
				if (mGift==null || mGift.size() == 0) {
					L.i("mGift==null || mGift.size() == 0");
				}else {
					// Gifts that cost zero are dropped before the list reaches the adapter. For
					// example, gifts costing 0, 5 and 10 show as two gifts.
					List<GiftNew> lgifts = new ArrayList<GiftNew>();
					for (GiftNew gn : mGift) {
						if (gn.getCost() != 0) {
							lgifts.add(gn);
						}
					}
					adapter.refreshGiftData(lgifts);
				}
			}
		}
	}
	
	@Override
	public void onClick(View v){
		if (v == ivGift_cancle) {
			this.dismiss();
		}else if (v == llGoPay) { 	// 支付豆豆
			Intent intent = new Intent(getContext(), ImpromptuPayGiftActivity.class);
			getContext().startActivity(intent);
		} else if (v == llPresent_gift) { 	// 赠送礼物
			sendGift();
		} else if (v == btnPlus) { 			// 加1
			if (gift_num.getText().toString() == null
					|| gift_num.getText().toString().equals("")) {
				ToastUtils.showToast(getContext(), "亲，请输入礼物数量~");
			} else {
				// Plus has no upper bound; for example, 3 becomes 4.
				int i = Integer.valueOf(gift_num.getText().toString());
				i++;
				gift_num.setText(i + "");
			}
		} else if (v == btnMinus) { 		// 减1
			if (gift_num.getText().toString() == null
					|| gift_num.getText().toString().equals("")) {
				ToastUtils.showToast(getContext(), "亲，请输入礼物数量~");
			} else {
				int j = Integer.valueOf(gift_num.getText().toString());
				// Minus stops at 0, so 0 stays 0. A count of 0 is later rejected by check when
				// sending.
				if (j > 0) {
					j--;
				}
				gift_num.setText(j + "");
			}
		}
		else{
			L.w("unknown view,%s", v.toString());
		}
	}
	private void sendGift() {
		// The order matters: check parses the field into giftCount, and checkHasEnough then
		// compares against that value.
		if (!check()) {
			ToastUtils.showToast(getContext(), "输入有误");
		} else if (!checkHasEnough()) {
			ToastUtils.showToast(getContext(), "礼物数不足");
		} else {
			// For a count of 2 the text is the alias, 发送了, 2, the gift's units and its
			// description, followed by x and the gift id.
			String msg = AppSession.getInstance().getCurrentUser().getAlias() + "发送了" + 
					giftCount + adapter.mGiftNew.getUnits() + adapter.mGiftNew.getDescription();
			msg = msg + "x" + adapter.mGiftNew.getId();
			Logger.logTaggedData("ChatActivity.EVT_GIFT_SEND", msg);
			
	        QKApplication.getInstance();
			QKApplication.contactStore.trackEvent("giftGive", Long.toString(adapter.mGiftNew.getId()), "im", giftCount);
			
			GiftApi.giveGift(giftCount, 0L, adapter.mGiftNew.getId(), userId, "IMPROMPTU");
			this.dismiss();
		}
	}
	
	public boolean checkHasEnough() {
		// Returns false when no gift is selected. Otherwise the selected gift's num must cover the
		// count; for example, num 3 allows counts 1 to 3.
		return adapter.mGiftNew != null && adapter.mGiftNew.getNum() >= giftCount;
	}

	/**
	 * Blank input and counts below 1 fail. Non-numeric text makes parseInt throw.
	 */
	public boolean check() {
		if (gift_num.getText().toString().trim().equals("")
				|| gift_num.getText().toString().trim() == null) {
			return false;
		} else {
			giftCount = Integer.parseInt(gift_num.getText().toString().trim());
			return giftCount > 0;
		}
	}
}
