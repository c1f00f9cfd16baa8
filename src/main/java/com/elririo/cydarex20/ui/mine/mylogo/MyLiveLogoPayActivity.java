/*
 * Lets the user pay a logo fee through the Alipay app or an Alipay web page, then reports the
 * outcome. The fee item comes in through the intent and fills the labels. Tapping submit requests
 * payment data on a background thread, and the reply comes back as a bus event whose payload type
 * depends on payWay. The app path runs the SDK off the main thread and hands its result string to
 * payHandler; the web path opens a separate activity and reads its result code. Both paths end in
 * showPayResult, whose dialog calls back into payResult to close or stay.
 */
package com.elririo.cydarex20.ui.mine.mylogo;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.android.app.sdk.AliPay;
import com.alipay.android.app.util.Utils;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.PayService;
import com.elririo.cydarex20.business.user.UserBusiness;
import com.elririo.cydarex20.bean.activity.PayDataResponse;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.user.FeeLogo;
import com.elririo.cydarex20.custom.pay.AliPayResult;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.evenbus.CydarexEvent;
import com.elririo.cydarex20.ui.activity.AliPayWebActivity;
import com.elririo.cydarex20.ui.theme.themeactivity.PayResultDialog;
import com.elririo.cydarex20.util.BackgroundExecutor;
import com.elririo.cydarex20.util.ToastUtils;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;

public class MyLiveLogoPayActivity extends BaseActivity implements PayResultDialog.PayResultListener {
    protected static final int RQF_PAY = 1;
    protected static final int RQF_LOGIN = 2;
    protected static final String EVT_GETPAYDATA = "PayActivity.EVT_GETPAYDATA";
    @InjectView(click = true, id = R.id.ll_ali_pay_client)
    private LinearLayout llAliPayClient;
    @InjectView(click = true, id = R.id.ll_ali_pay_web)
    private LinearLayout llAliPayWeb;
    @InjectView(click = true, id = R.id.btn_submit)
    private Button btnSubmit;
    @InjectView(id = R.id.iv_alipay_client_select)
    private ImageView ivAliPayClient;
    @InjectView(id = R.id.iv_alipay_web_select)
    private ImageView ivAliPayWeb;
    @InjectView(id = R.id.tv_order_type)
    private TextView tvOrderType;
    @InjectView(id = R.id.tv_price)
    private TextView tvPrice;
    @InjectView(id = R.id.tv_title)
    protected TextView titleTV;
    @InjectView(click = true, id = R.id.btn_back)
    protected Button titleLeftBTN;
    private PayResultDialog payResultDialog;

    int payWay = 1; // 1 支付宝客户端 2 支付宝网页
    FeeLogo feeLogo;
    /**
     * Set by showPayResult and read by payResult to choose between closing with a result and
     * dismissing the dialog for another try.
     */
    private boolean aliPayIsSuccess = false;

    @Override
    public void onPreInject() {
        super.setContentView(R.layout.activity_mylivelog_pay_choice);
    }

    @Override
    protected void initView() {
        titleTV.setText(R.string.pay_title);
        // Later steps read feeLogo; when the extra is missing the labels stay unset and
        // choosePayWay refuses to switch.
        feeLogo = (FeeLogo) this.getIntent().getSerializableExtra("feeLogo");
        if (feeLogo != null) {
            // Zero days selects the extra-edit-count label. Otherwise whole months come from
            // integer division, so 90 days shows 3 months and 45 days shows 1.
            if (feeLogo.getAvailable_day() == 0) {
                tvOrderType.setText("额外logo修改次数");
            } else {
                tvOrderType.setText(feeLogo.getAvailable_day() / 30 + "个月"
                        +"(即日起" + feeLogo.getAvailable_day() + "天)");
            }
            // pay_price is a format string that is filled with the fee and then rendered as HTML.
            tvPrice.setText(Html.fromHtml(String.format(getResources().getString(R.string.pay_price),feeLogo.getFee())));
        }
        // The activity itself is the dialog's listener, so the dialog's button leads to payResult.
        payResultDialog = new PayResultDialog(this, R.style.dialog, this);
    }

    @Override
    public void onHandleClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                close();
                break;
            case R.id.ll_ali_pay_client:
                // Tapping the option that is already selected does nothing, because choosePayWay
                // only flips between the two ways.
                if (payWay != 1) {
                    choosePayWay();
                }
                break;
            case R.id.ll_ali_pay_web:
                if (payWay != 2) {
                    choosePayWay();
                }
                break;
            case R.id.btn_submit:
                pay();
                break;
        }

    }

    /**
     * Flips payWay between 1 and 2 and swaps the two check images to match. With no fee item it
     * shows a failure toast and keeps the current way.
     */
    private void choosePayWay() {
        if (feeLogo == null) {
            ToastUtils.show(this, "支付失败");
            return;

        } else {
            if (payWay == 1) {
                ivAliPayClient.setBackgroundResource(R.drawable.iv_unselect);
                ivAliPayWeb.setBackgroundResource(R.drawable.iv_select);
                payWay = 2;
            } else {
                ivAliPayClient.setBackgroundResource(R.drawable.iv_select);
                ivAliPayWeb.setBackgroundResource(R.drawable.iv_unselect);
                payWay = 1;
            }
        }
    }


    private void pay() {
        if (payWay == 1) {
            // Only the app path needs the installed client; the web path goes straight to the
            // request.
            if (!Utils.isExistClient(this)) {
                ToastUtils.show(this, "您的手机上未安装支付宝客户端");
                return;
            } else {
                getPayData();
            }

        } else {
            getPayData();
        }
    }

    /**
     * Runs the network request off the main thread. Its reply is delivered to onGetPayData through
     * the event bus rather than returned.
     */
    private void getPayData() {
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                UserBusiness.getPayData(payWay, feeLogo.getId());
            }
        });
    }

    /**
     * Receives the pay-data reply. A transport failure shows the event's message; otherwise the
     * server result code decides between continuing and a mapped error toast.
     */
    @ReceiveEvents(name = "UserBusiness.EVT_GETPAYDATA")
    private void onGetPayData(String evtType, Object evtData) {
        CydarexEvent re = (CydarexEvent) evtData;

        if (re.getStatus().equals("HTTP_RESPONSE_FAIL")) {
            ToastUtils.show(this, re.getMessage());

        } else {
            // The payload type follows the current payWay: app payment expects order data and web
            // payment expects a URL string. payWay must therefore still match the way the request
            // was sent with.
            if (payWay == 1) {
                @SuppressWarnings("unchecked")
                Result<PayDataResponse> result = (Result<PayDataResponse>) re
                        .getData();
                String resultCode = result.getResult();
                if ("RESULT_OK".equals(resultCode)) {
                    aLiPayClient(result.getValue());
                } else {
                    ToastUtils.show(this, ApiConfig.getResultMessage(resultCode));
                }
            } else {
                @SuppressWarnings("unchecked")
                Result<String> result = (Result<String>) re.getData();
                String resultCode = result.getResult();
                if ("RESULT_OK".equals(resultCode)) {
                    aliPayWeb(result.getValue());
                } else {
                    ToastUtils.show(this, ApiConfig.getResultMessage(resultCode));
                }
            }
        }
    }


    /**
     * The SDK pay call blocks until the Alipay app returns, so it runs on a background thread. It
     * then posts its raw result string to payHandler with what 1, which brings the outcome back to
     * the main thread.
     */
    private void aLiPayClient(PayDataResponse payData) {

        final String request = payData.getRequest();
        BackgroundExecutor.getInstance().execute(new Runnable() {
            //快捷支付登录成功获取交易数据，调用支付客户端进行支付
            @Override
            public void run() {
                String result = new AliPay(MyLiveLogoPayActivity.this, payHandler).pay(request);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                payHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Sends the SDK result text to the server off the main thread; only the app path calls this.
     */
    private void notifyServer(final String resultData) {
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                PayService.notifyAppReturn(resultData);
            }
        });
    }

    /**
     * The request code 276 is matched again in onActivityResult to route the web result.
     */
    private void aliPayWeb(String url) {
        Intent i = new Intent(this, AliPayWebActivity.class);
        i.putExtra("url", url);
        startActivityForResult(i, 276);
    }

    /**
     * Uses one dialog for both outcomes and records success for payResult. memo reaches the server
     * only on the app path; the web path passes an empty string.
     */
    final void showPayResult(int resultCode, String memo) {
        // 当resultStatus 为“9000”则代表支付成功
        if (resultCode == 9000) {
            aliPayIsSuccess = true;
            payResultDialog.setMsg(R.string.buy_success2);
            payResultDialog.show();
            if (payWay == 1) {
                notifyServer(memo);
            }
        } else {
            aliPayIsSuccess = false;
            payResultDialog.setMsg(R.string.buy_fail2);
            payResultDialog.show();
        }
    }

    /**
     * Created on the activity's thread, so SDK results posted from the background are handled
     * there and may touch views.
     */
    Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            AliPayResult payResult = new AliPayResult((String) msg.obj);
            switch (msg.what) {
                case 1: // 消息来自于SDK支付完毕
                    payResult.parseResult();
                    // The status text is parsed as an integer so that both paths compare against
                    // the same 9000 code.
                    showPayResult(Integer.parseInt(payResult.getResultStatus()), payResult.getResult());
                    break;
                case 2: // 消息来自于SDK验签
                    ToastUtils.show(MyLiveLogoPayActivity.this, payResult.getMemo());
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For the web path, the web activity's result code is used directly as the payment status,
        // so success there requires it to return 9000.
        if (requestCode == 276) {
            showPayResult(resultCode, "");
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Called from the result dialog. After success it returns 9000 to the caller and closes; after
     * failure it only hides the dialog so the user can pay again.
     */
    @Override
    public void payResult() {
        if (aliPayIsSuccess) {
            setResult(9000);
            close();
        } else {
            payResultDialog.dismiss();
        }
    }

}
