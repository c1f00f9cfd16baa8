package com.elririo.cydarex20.ui.mine.mygift;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.GiftApi;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.gift.GiftNew;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.util.ToastUtils;

import java.util.List;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;

/**
 * 趣点兑换礼物（礼物不足时从送礼处打开；extra "giftNew" 为要兑换的礼物，没有时用礼物列表的第一个）
 */
public class MyGiftQdd2GiftExchangeActivity extends BaseActivity {
	@InjectView(id = R.id.tv_title)
	private TextView tvTitle;
	@InjectView(id = R.id.tv_gift)
	private TextView tvGift;
	@InjectView(id = R.id.tv_giftnum)
	private EditText tvGiftnum;
	@InjectView(click = true, id = R.id.btn_sure)
	private Button btnSure;
	@InjectView(click = true, id = R.id.btn_back)
	private ImageButton btnBack;

	private GiftNew selectedGift;

	@Override
	public void onPreInject() {
		super.setContentView(R.layout.activity_mygift_exchange);
	}

	@Override
	protected void initView() {
		tvTitle.setText("兑换礼物");
		selectedGift = (GiftNew) getIntent().getSerializableExtra("giftNew");
		if (selectedGift != null) {
			tvGift.setText(selectedGift.getName());
		} else {
			GiftApi.listNewGifts();
		}
		tvGiftnum.setText("1");
	}

	@ReceiveEvents(name = "GiftService.EVT_GIFT_ALL_NEW")
	private void onGiftList(String evtName, Object evtData) {
		Result result = result(evtData);
		if (result != null && selectedGift == null && result.getValue() != null && !((List<GiftNew>) result.getValue()).isEmpty()) {
			selectedGift = ((List<GiftNew>) result.getValue()).get(0);
			tvGift.setText(selectedGift.getName());
		}
	}

	@Override
	protected void onHandleClick(View v) {
		if (v == btnBack) {
			close();
		} else if (v == btnSure && selectedGift != null) {
			try {
				GiftApi.exchangeWealthToGift(selectedGift.getId(), Integer.parseInt(tvGiftnum.getText().toString().trim()));
			} catch (NumberFormatException e) {
				ToastUtils.showToast(this, "输入有误");
			}
		}
	}

	@ReceiveEvents(name = "GiftService.EVT_GIFT_WEALTH2GIFT")
	private void onExchanged(String evtName, Object evtData) {
		if (result(evtData) != null) {
			ToastUtils.showToast(this, "兑换成功");
			close();
		}
	}

	private Result result(Object evtData) {
		LogMessage msg = (LogMessage) evtData;
		if (msg.getMessage().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.showToast(this, msg.getCategory());
			return null;
		}
		Result result = (Result) msg.getData();
		if (!"RESULT_OK".equals(result.getResult())) {
			ToastUtils.showToast(this, ApiConfig.getResultMessage(result.getResult()));
			return null;
		}
		return result;
	}
}
