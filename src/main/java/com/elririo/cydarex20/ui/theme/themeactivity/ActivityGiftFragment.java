/*
 * A gift panel hosted in an ActivityGiftHost. On start it requests the user's balance and the gift
 * list. The replies fill the balance text and an adapter that lists only gifts whose cost is not
 * 0. The plus and minus buttons edit the count text. Giving calls check(), which parses that text
 * into giftNum, then checkHasEnough(), which compares giftNum with the stock of the gift selected
 * in the adapter. The order matters because checkHasEnough reads the giftNum that check sets. If
 * there is not enough stock, the host's tip fragment is shown. Otherwise the gift request is sent
 * to a target chosen by the host's fromSource, and a gift animation event is posted.
 */
package com.elririo.cydarex20.ui.theme.themeactivity;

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
import com.elririo.cydarex20.event.Logger;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.ui.theme.themeimproplay.ImpromptuGiftAdapter;
import com.elririo.cydarex20.ui.theme.themeimproplay.ImpromptuPayGiftActivity;
import com.elririo.cydarex20.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectParentActivity;
import org.droidparts.annotation.inject.InjectView;

/*
*    打赏活动的礼物界面
* */
public class ActivityGiftFragment extends BaseFragment {

	/**
	 * The host supplies fragment visibility, the tip fragment, fromSource and the detail objects
	 * that presentGift reads.
	 */
	@InjectParentActivity
	ActivityGiftHost activity;
	
	@InjectView(click = true, id = R.id.ll_present_gift)  //赠送
	private LinearLayout llPresent_gift;
	
	@InjectView(click = true, id = R.id.ll_gopay)      //  去充值
	private LinearLayout llGoPay;
	
	@InjectView(id = R.id.hl_gift_live)
	private HorizontalListView hlGiftLive;             //   礼物列表
	
	@InjectView(id = R.id.gift_num)
	private EditText gift_num;     //  赠送的礼物数量
	
	@InjectView(id = R.id.tv_qudd_num)
	TextView tvQudd_num;      //  我的曲点数量
	
	@InjectView(click = true, id = R.id.btn_plus)
	private ImageButton btnPlus;      //  加
	
	@InjectView(click = true, id = R.id.btn_minus)
	private ImageButton btnMinus;     //  减

	@InjectView(click = true, id = R.id.iv_gift_cancle)
	ImageView ivGift_cancle;

	private View rootView;

	/**
	 * Only check() updates this. The EditText holds the value the user edits.
	 */
	private int giftNum = 1; //给礼物的数量
	
	public ImpromptuGiftAdapter adapter;

	private int mGiftNumTotal;

	public int getMGift_num_total() {
		return mGiftNumTotal;
	}

	@Override
	public View onPreCreateView(Bundle savedInstanceState,
			LayoutInflater inflater, ViewGroup container) {
		rootView = inflater.inflate(R.layout.fragment_mini_gift, container, false);//直播间小  礼物
		return rootView;
	}

	@Override
	protected void initView() {
		adapter = new ImpromptuGiftAdapter(activity);
		hlGiftLive.setAdapter(adapter);
		gift_num.setText("1");
		fillData();
	}

	/**
	 * 加载数据
	 */
	public void fillData() {
		MineApi.loadMyWealth();  //   我的曲点
		GiftApi.listNewGifts();   //  获取礼物列表
	}

	@ReceiveEvents(name = "MineService.EVT_MY_QUDD")
	private void onGetMyQudd(String name, Object data) {
		LogMessage log = (LogMessage) data;
		if (log.getMessage().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.showToast(activity, log.getCategory());
		} else {
			Result result = (Result) log.getData();
			String code = result.getResult();
			if (!"RESULT_OK".equals(code)) {
				ToastUtils.showToast(activity, ApiConfig.getResultMessage(code));
			} else if (result.getValue() == null) {
				L.i("result.getValue() == null");
			} else {
				// Shows the balance reply with the unit "个" appended.
				tvQudd_num.setText(result.getValue() + "个");//显示我的曲点数量
			}
		}

	}

	@ReceiveEvents(name = "GiftService.EVT_GIFT_ALL_NEW")
	private void onGiftPicList(String name, Object data) {
		LogMessage log = (LogMessage) data;
		if (log.getMessage().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.showToast(activity, log.getCategory());
		} else {
			Result result = (Result) log.getData();
			String code = result.getResult();
			if (!"RESULT_OK".equals(code)) {
				ToastUtils.showToast(activity, ApiConfig.getResultMessage(code));
			} else {
				List<GiftNew> mGift = (List<GiftNew>) result.getValue(); //获取礼物列表
				if (mGift == null) {
					L.i("mGift==null");
				} else {
					// The session keeps the full list, free gifts included. The adapter gets only
					// gifts whose cost is not 0; for example, costs 0, 5 and 10 leave the gifts
					// costing 5 and 10.
					AppSession.getInstance().setGiftList(mGift);
					//从所有的可用礼物中,选出价格不为免费的礼物
					List<GiftNew> giftList = new ArrayList<GiftNew>();
					for (GiftNew gn : mGift){
						if(gn.getCost().intValue() != 0){   //去除免费的礼物
							giftList.add(gn);
						}
					}
					adapter.refreshGiftData(giftList);
				}
			}
		}
	}

	@Override
	public void onHandleClick(View view) {
		if (view == ivGift_cancle) {
			activity.setFragmentVisible(false, this);
		} else if (view == llGoPay) { // 去充值
			startActivity(new Intent(activity, ImpromptuPayGiftActivity.class));

		} else if (view == llPresent_gift) { // 赠送
			presentGift();
		} else if (view == btnPlus) {
			// Plus parses the text and adds one, for example "3" becomes "4". Non-numeric text
			// shows a toast and leaves the text unchanged.
			if(!gift_num.getText().toString().equals("") && gift_num.getText().toString() != null){
				try {
					int num = Integer.valueOf(gift_num.getText().toString());
					gift_num.setText((num+1)+"");
				} catch (NumberFormatException e) {
					ToastUtils.showToast(activity, "输入有误");
				}
			}else {
				ToastUtils.showToast(activity,"亲，请输入礼物数量~");
			}
		}else if (view == btnMinus) {
			if(!gift_num.getText().toString().equals("") && gift_num.getText().toString() != null){
				try {
					int num = Integer.valueOf(gift_num.getText().toString());
					//不小于0
					if (num > 0){
						num--;
					}
					gift_num.setText(num+"");
				} catch (NumberFormatException e) {
					ToastUtils.showToast(activity, "输入有误");
				}
			}else {
				ToastUtils.showToast(activity,"亲，请输入礼物数量~");
			}
		} else {
			L.w("unknown view,%s", view.toString());
		}

	}

	/**
	 * 赠送礼物
	 */
	private void presentGift () {// ll_present_gift
		// check must run first because it updates giftNum, which checkHasEnough reads.
		if (!check()) {
			ToastUtils.showToast(activity, "输入有误");
		} else if (!checkHasEnough()){
			//如果礼物不足，显示不足提示
			activity.getFm_not_enough_gift().fillDataTip("提示", "礼物数不足，去购买礼物吧", "购买", "取消");
			activity.setFragmentVisible(true, activity.getFm_not_enough_gift());
		} else {
			activity.setFragmentVisible(false,this);
			// Only the text resets to 1; giftNum keeps the parsed count used in the requests
			// below.
			gift_num.setText(1+"");  
			// The source "weidianying" targets microDetail and also records a giftGive event. Any
			// other source, or none, targets detailInfo. Every branch sends the type "ACTIVITY".
			if (activity.fromSource != null) {
				if (activity.fromSource.equals("weidianying")) {//微电影
					if (activity.microDetail != null) {
						QKApplication.getInstance();
						QKApplication.contactStore.recordEvent("giftGive", Long.toString(activity.microDetail.getId()),"micromovie", giftNum);
						GiftApi.giveGift(giftNum, activity.microDetail.getId(), adapter.mGiftNew.getId(), activity.microDetail.getUserId(),"ACTIVITY");				
					}
				}else{
					if (activity.detailInfo != null) {
						GiftApi.giveGift(giftNum, activity.detailInfo.getId(), adapter.mGiftNew.getId(), activity.detailInfo.getUserId(),"ACTIVITY");
					}
				}
			}else{
				if (activity.detailInfo != null) {
					GiftApi.giveGift(giftNum, activity.detailInfo.getId(), adapter.mGiftNew.getId(), activity.detailInfo.getUserId(),"ACTIVITY");
				}
			}
			// Posted after the branch above, whether or not a gift request was sent.
			Logger.logTaggedData(ActivityEvt.EVT_ANIMATION, adapter.mGiftNew); //赠送礼物
			org.droidparts.util.L.d("==============" + ActivityEvt.EVT_ANIMATION);
		}
	}
	
	/**
	 * 检查礼物数量是否足够
	 */
	public boolean checkHasEnough() {//检查礼物数量是否足够
		// Returns false when no gift is selected. Example: a stock of 2 with giftNum 3 gives
		// false.
		if (adapter.mGiftNew != null && adapter.mGiftNew.getNum() >= giftNum) {
			return true;
		}
		return false;
	}

	/**
	 * Returns false on blank or non-numeric input, which leaves giftNum unchanged, and on a count
	 * below 1.
	 */
	public boolean check() {
		boolean b = true;
		if (gift_num.getText().toString().trim().equals("") || gift_num.getText().toString().trim() == null) {
			b = false;
		} else {
			try {
				// A parsed value is stored even when it is 0 or negative. For example, "-2" sets
				// giftNum to -2, and the final test then returns false.
				giftNum = Integer.parseInt(gift_num.getText().toString().trim());
			} catch (NumberFormatException e) {
				return false;
			}
		}
		return b && giftNum > 0;
	}
}
