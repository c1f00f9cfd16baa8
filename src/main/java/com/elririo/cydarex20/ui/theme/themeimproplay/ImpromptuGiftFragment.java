/*
 * Gift panel hosted by ImpromptuVideoPlayerActivity. initView attaches the adapter and requests
 * both the diamond balance and the gift list. The answers come back as bus events: onGetMyQudd
 * sets the balance label, and onGiftPicList loads the adapter with priced gifts. The give button
 * runs check, which parses the typed count into giftNum, then checkHasEnough, which compares it
 * with the selected gift's owned count. Depending on the result, it either shows the not-enough
 * tip or hides the panel and calls GiftApi.giveGift. On a successful reply, onGiftGive adds
 * giftNum to giftNumTotal.
 */
package com.elririo.cydarex20.ui.theme.themeimproplay;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.utils.L;
import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.BaseFragment;
import com.elririo.cydarex20.QKApplication;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.GiftApi;
import com.elririo.cydarex20.api.MineApi;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.gift.GiftNew;
import com.elririo.cydarex20.custom.HorizontalListView;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectParentActivity;
import org.droidparts.annotation.inject.InjectView;

public class ImpromptuGiftFragment extends BaseFragment {

	@InjectView(id = R.id.hl_gift_live, click = false)
	private HorizontalListView hlGiftLive;

	// 礼物数量
	@InjectView(id = R.id.gift_num, click = false)
	private EditText gift_num;

	@InjectView(id = R.id.ll_present_gift, click = true)
	private LinearLayout llPresent_gift;

	@InjectView(id = R.id.tv_qudd_num, click = false)
	TextView tvQudd_num;

	@InjectView(id = R.id.btn_minus, click = true)
	private ImageButton btnMinus;

	@InjectView(id = R.id.btn_plus, click = true)
	private ImageButton btnPlus;

	@InjectParentActivity
	ImpromptuVideoPlayerActivity activity;

	public ImpromptuGiftAdapter adapter;

	@InjectView(id = R.id.iv_gift_cancle, click = true)
	ImageView ivGift_cancle;

	@InjectView(id = R.id.ll_gopay, click = true)
	private LinearLayout llGoPay;

	/**
	 * 当前礼物数量
	 */
	private int giftNum = 1;
	/**
	 * 总数
	 */
	private int giftNumTotal;

	private View rootView;

	/**
	 * 赠送礼物的总数
	 * 
	 * */
	public int getMGift_num_total() {
		// Sums the counts of every gift whose give request came back RESULT_OK while this fragment
		// instance existed.
		return giftNumTotal;
	}

	@Override
	public View onPreCreateView(Bundle savedInstanceState, LayoutInflater li, ViewGroup container) {
		rootView = li.inflate(R.layout.fragment_impromptu_gift, container, false);
		return rootView;
	}

	@Override
	protected void initView() {
		// The activity is the adapter's context, which PlayGiftHolder later uses to start the
		// exchange screen.
		adapter = new ImpromptuGiftAdapter(activity);
		hlGiftLive.setAdapter(adapter);
		// 给EditText初始化数量
		gift_num.setText("1");
		// Both requests answer asynchronously through the events below; nothing is shown until
		// they arrive.
		fillData();
	}

	public void fillData() {
		// 获取钻石数
		MineApi.loadMyWealth();
		// 获取礼物列表
		GiftApi.listNewGifts();
	}

	/**
	 * There are three outcomes: a transport failure toasts the error text, a non-OK result toasts
	 * the mapped message, and an OK result with a value of 12.5 sets the label to "12.5个".
	 */
	@ReceiveEvents(name = "MineService.EVT_MY_QUDD")
	private void onGetMyQudd(String status, Object obj) {
		LogMessage logMessage = (LogMessage) obj;
		if (logMessage.getMessage().equals("HTTP_RESPONSE_FAIL")) {
			String resultHttpFail = logMessage.getErrorMessage();
			ToastUtils.showToast(activity, resultHttpFail);
		} else {
			@SuppressWarnings("unchecked")
			Result<Float> result = (Result<Float>) logMessage.getData();

			String resultString = result.getResult();
			if (!"RESULT_OK".equals(resultString)) {

				ToastUtils.showToast(activity, ApiConfig.getResultMessage(resultString));

			} else {
				if (result.getValue() == null) {
					L.i("result.getValue() == null");
				} else {
					// 修改底部的钻石数
					tvQudd_num.setText(result.getValue() + "个");
				}
			}
		}

	}


	/** 获取全部礼物信息（钻石+礼物） */

	@ReceiveEvents(name = "GiftService.EVT_GIFT_ALL_NEW")
	private void onGiftPicList(String status, Object obj) {
		// The full list is stored in AppSession before filtering. For costs [0, 5, 10], the
		// adapter gets only the gifts costing 5 and 10, and the 5 gift becomes selected.
		Result<List<GiftNew>> result;
		LogMessage logMessage = (LogMessage) obj;
		if (logMessage.getMessage().equals("HTTP_RESPONSE_FAIL")) {
			String resultHttpFail = logMessage.getErrorMessage();
			ToastUtils.showToast(activity, resultHttpFail);
		} else {
			result = (Result<List<GiftNew>>) logMessage.getData();
			String resultString = result.getResult();

			if (!"RESULT_OK".equals(resultString)) {

				ToastUtils.showToast(activity, ApiConfig.getResultMessage(resultString));

			} else {
				List<GiftNew> mGift = result.getValue();

				if (mGift == null) {
					L.i("mGift==null");
				} else {
					AppSession.getInstance().setGiftList(mGift);

					// 只保留有价格的礼物
					List<GiftNew> giftNews = new ArrayList<GiftNew>();
					for (GiftNew g : mGift) {
						if (g.getCost().intValue() != 0) {

							giftNews.add(g);
						}
					}
					adapter.refreshGiftData(giftNews);
				}
			}
		}
	}

	@Override
	public void onHandleClick(View view) {
		// Clicks are matched by view identity, so only the injected views with click = true reach
		// a branch here.
		if (view == ivGift_cancle) {
			activity.setFragmentVisible(false, this);
		} else if (view == llGoPay) {
			startActivity(new Intent(activity, ImpromptuPayGiftActivity.class));
		} else if (view == llPresent_gift) {// 赠送按钮ll_present_gift
			giveGift();
		} else if (view == btnPlus) {// 加号，数量加一
			// Empty text asks for a count; text that is not an integer shows the input error.
			if (gift_num.getText().toString().equals("") || gift_num.getText().toString() == null) {
				ToastUtils.showToast(activity, "亲，请输入礼物数量~");
				return;
			}
			try {
				// "5" becomes "6". The value is re-read from the text each time, so hand edits are
				// respected.
				int giftNum = Integer.valueOf(gift_num.getText().toString());
				gift_num.setText(giftNum + 1 + "");
			} catch (NumberFormatException e) {
				ToastUtils.showToast(activity, "输入有误");
			}
		} else if (view == btnMinus) {// 减号，数量减一
			if (gift_num.getText().toString().equals("") || gift_num.getText().toString() == null) {
				ToastUtils.showToast(activity, "亲，请输入礼物数量~");
				return;
			}
			try {
				int giftNum = Integer.valueOf(gift_num.getText().toString());

				// The count never drops below zero by this button: "3" becomes "2" and "0" stays
				// "0".
				if (giftNum > 0) {
					gift_num.setText(giftNum - 1 + "");
				} else {
					gift_num.setText(giftNum + "");
				}
			} catch (NumberFormatException e) {
				ToastUtils.showToast(activity, "输入有误");
			}
		} else {
			L.w("unknown view,%s", view.toString());
		}
	}

	private void giveGift() {
		// check must run first because it stores the parsed count in giftNum, which checkHasEnough
		// and the request below read.
		if (!check()) {
			ToastUtils.showToast(activity, "输入有误");
			return;
		}
		// When the count is short, the panel stays open and the tip fragment is filled and shown
		// over it.
		if (!checkHasEnough()) {
			// 显示 去购买礼物
			activity.getFmGiftnotenoughtip().fillDataTip("提示", "礼物数不足，去购买礼物吧", "购买", "取消");
			activity.setFragmentVisible(true, activity.getFmGiftnotenoughtip());
			return;
		} else {
			// 隐藏fm_gift
			activity.setFragmentVisible(false, this);
		}
		// Without live info the panel is already hidden but no event is recorded and no request is
		// sent.
		if(activity.getLiveInfo() != null) {
			QKApplication.getInstance();
			QKApplication.contactStore.recordEvent("giftGive", Long.toString(activity.getLiveId()), "impromptu",
					giftNum);

			// The request carries the count, the live id, the selected gift's id and the host's
			// user id, tagged "IMPROMPTU".
			GiftApi.giveGift(giftNum, activity.getLiveId(), adapter.mGiftNew.getId(), activity.getLiveInfo().getUser_id(),
					"IMPROMPTU");
		}
	}

	@ReceiveEvents(name = "GiftService.EVT_GIFT_GIVE")
	private void onGiftGive(String status, Object obj) {
		// giftNum still holds the count from the last check call, so giving 3 and then 2 makes
		// giftNumTotal 5. Resetting the text to "1" does not change giftNum until check runs
		// again.
		Result<Void> result;
		LogMessage logMessage = (LogMessage) obj;
		if (logMessage.getMessage().equals("HTTP_RESPONSE_FAIL")) {
			String resultHttpFail = logMessage.getErrorMessage();
			ToastUtils.showToast(activity, resultHttpFail);
		} else {
			result = (Result<Void>) logMessage.getData();
			String resultString = result.getResult();

			if (!"RESULT_OK".equals(resultString)) {

				ToastUtils.showToast(activity, ApiConfig.getResultMessage(resultString));

			} else {
				giftNumTotal += giftNum;
				// 为了下次输入方便，重置数量
				gift_num.setText(1 + "");
			}
		}

	}

	public boolean checkHasEnough() {
		// With no selection, for example before the list loads, the result is false and the tip
		// appears. An owned count of 2 against giftNum 3 is also false.
		if (adapter.mGiftNew != null && adapter.mGiftNew.getNum() >= giftNum) {
			return true;
		} else {
			return false;
		}
	}

	/** 检查输入的数据 */
	public boolean check() {
		// giftNum is overwritten even when the result is false, such as for "0". When parsing
		// fails it keeps its previous value.
		boolean isOk = true;
		// The text is trimmed before parsing, so " 2 " gives 2. A count that is not a number or is
		// below 1 fails.
		if (!gift_num.getText().toString().trim().equals("") && gift_num.getText().toString().trim() != null) {
			try {
				giftNum = Integer.parseInt(gift_num.getText().toString().trim());
			} catch (NumberFormatException e) {
				return false;
			}
			isOk = giftNum > 0;
		} else {
			isOk = false;
		}
		return isOk;
	}
}
