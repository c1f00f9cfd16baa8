package com.elririo.cydarex20.ui.tabthree.dianyingzhoubian;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alipay.e.a.c;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.PayService;
import com.elririo.cydarex20.api.ShopService;
import com.elririo.cydarex20.bean.activity.PayDataResponse;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.shop.ProductForm;
import com.elririo.cydarex20.bean.shop.UserAddress;
import com.elririo.cydarex20.custom.pay.AliPayResult;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.util.BackgroundExecutor;
import com.elririo.cydarex20.util.ToastUtils;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;

/**
 * 电影周边下单：商品与收货地址，保存地址后用支付宝付款（extra "id" 为商品id）
 */
public class DianyingzhoubianDingdanActivity extends BaseActivity {
	@InjectView(click = true, id = R.id.btn_back)
	private ImageButton btnBack;
	@InjectView(id = R.id.tv_product_name)
	private TextView tvName;
	@InjectView(id = R.id.tv_product_price)
	private TextView tvPrice;
	@InjectView(id = R.id.et_address_name)
	private EditText etName;
	@InjectView(id = R.id.et_address_tel)
	private EditText etTel;
	@InjectView(id = R.id.et_address)
	private EditText etAddress;
	@InjectView(id = R.id.et_address_zip)
	private EditText etZip;
	@InjectView(click = true, id = R.id.tv_pay)
	private TextView tvPay;

	private long productId;

	@Override
	public void onPreInject() {
		setContentView(R.layout.activity_dianyingzhoubian_dingdan);
	}

	@Override
	protected void initView() {
		productId = getIntent().getLongExtra("id", 0);
		ShopService.getProductForm(productId);
	}

	@ReceiveEvents(name = "ShopService.EVT_GET_ID_BUY")
	private void onProductForm(String evtName, Object evtData) {
		Result result = result(evtData);
		if (result == null || result.getValue() == null)
			return;
		ProductForm form = (ProductForm) result.getValue();
		if (form.getProduct() != null) {
			tvName.setText(form.getProduct().getName());
			tvPrice.setText("¥" + form.getProduct().getPrice());
		}
		UserAddress address = form.getAddress();
		if (address != null) {
			etName.setText(address.getName());
			etTel.setText(address.getTelephone());
			etAddress.setText(address.getAddress());
			etZip.setText(address.getZipCode());
		}
	}

	@Override
	protected void onHandleClick(View v) {
		if (v == btnBack) {
			close();
		} else if (v == tvPay) {
			ShopService.saveAddress(etName.getText().toString().trim(), etTel.getText().toString().trim(),
					etAddress.getText().toString().trim(), etZip.getText().toString().trim());
		}
	}

	@ReceiveEvents(name = "ShopService.EVT_SET_ADDR")
	private void onSaveAddress(String evtName, Object evtData) {
		Result result = result(evtData);
		if (result != null && result.getValue() != null) {
			PayService.payProduct(productId, ((UserAddress) result.getValue()).getMd5());
		}
	}

	@ReceiveEvents(name = "PayService.EVT_PAY_ALIPAY4RECHARGE_AD")
	private void onPay(String evtName, Object evtData) {
		Result result = result(evtData);
		if (result == null)
			return;
		final String request = ((PayDataResponse) result.getValue()).getRequest();
		BackgroundExecutor.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				String payResult = new c(DianyingzhoubianDingdanActivity.this).a(request, true);
				alipayHandler.sendMessage(alipayHandler.obtainMessage(1, payResult));
			}
		});
	}

	Handler alipayHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			AliPayResult resultObj = new AliPayResult((String) msg.obj);
			if (TextUtils.equals(resultObj.getResultStatus(), "9000")) {
				ToastUtils.showToast(DianyingzhoubianDingdanActivity.this, "支付成功");
				PayService.notifyAppReturn(resultObj.getResult());
				close();
			} else if (TextUtils.equals(resultObj.getResultStatus(), "8000")) {
				ToastUtils.showToast(DianyingzhoubianDingdanActivity.this, "支付结果确认中");
			} else {
				ToastUtils.showToast(DianyingzhoubianDingdanActivity.this, "支付失败 如果未安装支付宝请安装");
			}
		}
	};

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
