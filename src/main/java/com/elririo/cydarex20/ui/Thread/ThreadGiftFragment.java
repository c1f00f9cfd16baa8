/*
 * A gift-sending panel shown over a thread. initView fires requests for the user's balance and
 * gift list, and the answers come back later as bus events handled by onGetMyQudd and
 * onGiftPicList. The user picks a gift in the adapter, which holds the choice in adapter.mGiftNew,
 * and sets a quantity with plus, minus or typing. sendGift first validates the input and the owned
 * stock. It then hides the panel and sends the gift through GiftApi, or it opens the parent
 * activity's shortage prompt. The thread id, target user and fragment visibility all come from
 * ThreadDetail.
 */
package com.elririo.cydarex20.ui.Thread;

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
import com.elririo.cydarex20.ui.theme.themeimproplay.ImpromptuGiftAdapter;
import com.elririo.cydarex20.ui.theme.themeimproplay.ImpromptuPayGiftActivity;
import com.elririo.cydarex20.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectParentActivity;
import org.droidparts.annotation.inject.InjectView;

public class ThreadGiftFragment extends BaseFragment {
	@InjectParentActivity
	ThreadDetail activity;

	@InjectView(click = true, id = R.id.ll_present_gift)
	private LinearLayout llPresent_gift;
	@InjectView(id = R.id.hl_gift_live)
	private HorizontalListView hlGiftLive;
	public ImpromptuGiftAdapter adapter;
	private int giftNumTotal;// 总共礼物数量
	@InjectView(id = R.id.tv_qudd_num)
	TextView tvQudd_num; // 趣点
	@InjectView(click = true, id = R.id.ll_gopay)
	private LinearLayout llGoPay;
	private View rootView;
	/**
	 * Holds the last validated quantity. Only check() changes it, so getGiftnum returns 1 until a
	 * send has been tried.
	 */
	private int giftNum = 1;// 用来获取用户输入的数量
	@InjectView(id = R.id.gift_num)
	private EditText gift_num;
	@InjectView(click = true, id = R.id.btn_minus)
	private ImageButton btnMinus;
	@InjectView(click = true, id = R.id.btn_plus)
	private ImageButton btnPlus;
	@InjectView(click = true, id = R.id.iv_gift_cancle)
	ImageView ivGift_cancle;

	public int getGiftnum() {
		return giftNum;
	}

	public int getMGift_num_total() {
		return giftNumTotal;
	}

	@Override
	public View onPreCreateView(Bundle savedInstanceState, LayoutInflater inflater, ViewGroup container) {
		rootView = inflater.inflate(R.layout.fragment_mini_gift, container, false);
		return rootView;
	}

	@Override
	protected void initView() {
		// The adapter must exist before fillData, because the gift-list event handler writes into
		// it.
		adapter = new ImpromptuGiftAdapter(activity);
		hlGiftLive.setAdapter(adapter);
		gift_num.setText("1");
		fillData();

	}

	// 同步数据
	public void fillData() {
		// Both calls only start requests. Results arrive through the two event handlers below, not
		// as return values.
		MineApi.loadMyWealth();
		GiftApi.listNewGifts();
	}

	// 趣点余额
	@ReceiveEvents(name = "MineService.EVT_MY_QUDD")
	private void onGetMyQudd(String event, Object msg) {
		LogMessage logMessage = (LogMessage) msg;
		// On a network failure the toast shows the message's category text.
		if (logMessage.getMessage().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.showToast(activity, logMessage.getCategory());
		} else {
			Result responseResult = (Result) logMessage.getData();
			String result = responseResult.getResult();

			if (!"RESULT_OK".equals(result)) {
				ToastUtils.showToast(activity, ApiConfig.getResultMessage(result));
			} else {
				if (responseResult.getValue() == null) {
					L.i("result.getValue() == null");
				} else {
					// The balance is shown with the suffix "个", so a value of 20 shows "20个".
					tvQudd_num.setText(responseResult.getValue() + "个");
				}
			}
		}
	}

	// 礼物列表
	@SuppressWarnings("unchecked")
	@ReceiveEvents(name = "GiftService.EVT_GIFT_ALL_NEW")
	private void onGiftPicList(String event, Object msg) {
		LogMessage logMessage = (LogMessage) msg;
		if (logMessage.getMessage().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.showToast(activity, logMessage.getCategory());
		} else {
			Result responseResult = (Result) logMessage.getData();
			if (!"RESULT_OK".equals(responseResult.getResult())) {
				ToastUtils.showToast(activity, ApiConfig.getResultMessage(responseResult.getResult()));
			} else {
				List<GiftNew> mGift = (List<GiftNew>) responseResult.getValue();
				if (mGift == null) {
					L.i("mGift==null");
				} else {
					// The full list goes into the session before filtering, while the panel shows
					// only gifts whose cost is not 0. For costs 0, 5 and 10, the session keeps all
					// three and the adapter gets the 5 and 10 gifts.
					AppSession.getInstance().setGiftList(mGift);// 存储礼物列表数据
					List<GiftNew> newmGift = new ArrayList<GiftNew>();
					for (GiftNew giftNew : mGift) {
						if (giftNew.getCost() != 0) {
							newmGift.add(giftNew);
						}
					}
					adapter.refreshGiftData(newmGift);
				}
			}
		}
	}

	@Override
	public void onHandleClick(View view) {
		if (view == ivGift_cancle) {
			activity.setFragmentVisible(false, this);
		} else if (view == llGoPay) {
			Intent intent = new Intent(activity, ImpromptuPayGiftActivity.class);
			startActivity(intent);
		} else if (view == llPresent_gift) {
			sendGift();

		} else if (view == btnPlus) {
			// Empty text gets a prompt. Non-numeric text fails to parse and shows "输入有误" instead.
			if (gift_num.getText().toString().equals("") || gift_num.getText().toString() == null) {
				ToastUtils.showToast(activity, "亲，请输入礼物数量~");
			} else {
				try {
					int num = Integer.valueOf(gift_num.getText().toString()).intValue();
					// This only changes the text, for example "3" becomes "4". giftNum stays the
					// same until check() reads the field.
					gift_num.setText(++num + "");
				} catch (NumberFormatException e) {
					ToastUtils.showToast(activity, "输入有误");
				}
			}

		} else if (view == btnMinus) {
			if (gift_num.getText().toString().equals("") || gift_num.getText().toString() == null) {
				ToastUtils.showToast(activity, "亲，请输入礼物数量~");
			} else {
				try {
					int num = Integer.valueOf(gift_num.getText().toString()).intValue();
					// Decrementing stops at 0: "1" becomes "0" and "0" stays "0". A typed negative
					// number is left as it is, and check() later rejects it.
					gift_num.setText(num > 0 ? --num + "" : num + "");
				} catch (NumberFormatException e) {
					ToastUtils.showToast(activity, "输入有误");
				}
			}

		} else {
			L.w("unknown view,%s", view.toString());
		}
	}

	// 赠送礼物
	private void sendGift() {
		// check() runs first because it is what stores the typed quantity in giftNum, and
		// checkHasEnough compares against that value.
		if (!check()) {
			ToastUtils.showToast(activity, "输入有误");
		} else if (!checkHasEnough()) {
			activity.getFm_not_enough_gift().fillDataTip("提示", "礼物数不足，去购买礼物吧", "购买", "取消");
			activity.setFragmentVisible(true, activity.getFm_not_enough_gift());
		} else {
			// 把礼物数量设置为1
			activity.setFragmentVisible(false, this);
			gift_num.setText("1");
			QKApplication.getInstance().contactStore.logEvent("giftGive", activity.getThreadId() + "", "thread",
					giftNum);
			// adapter.mGiftNew is non-null here, because checkHasEnough returns true only when a
			// gift is selected.
			GiftApi.giveGift(giftNum, activity.getThreadId(), adapter.mGiftNew.getId(),
					activity.getUserId(), "THREAD");
		}
	}

	public boolean checkHasEnough() {// 判断数量是否足够
		// Having no selected gift counts as not enough. Owning 2 of a gift and asking for 3 also
		// returns false.
		if (adapter.mGiftNew != null && adapter.mGiftNew.getNum() >= giftNum) {
			return true;
		} else {
			return false;
		}
	}

	public boolean check() {
		// Blank, whitespace-only or non-numeric input fails. Otherwise giftNum is overwritten with
		// the trimmed, parsed value, which must be at least 1.
		if (gift_num.getText().toString().trim().equals("") || gift_num.getText().toString().trim() == null) {
			return false;
		} else {
			try {
				giftNum = Integer.parseInt(gift_num.getText().toString().trim());// 用户输入的数量
			} catch (NumberFormatException e) {
				// A failed parse returns early and leaves giftNum at its earlier value.
				return false;
			}
		}

		return giftNum > 0;
	}

}
