/*
 * Lets the user enter a gift count, shows its price in points, and pays through either the Alipay
 * client or an Alipay web page. Submit validates the count with check(), then asks PayService for
 * an order on the chosen channel, and the reply arrives as an event in onGetAppPay or onGetWebPay.
 * The client path runs the payment on a background thread and posts the raw result to handler as
 * message 1. The web path opens AliPayWebActivity, whose result code comes back through
 * onActivityResult into handlePayResult and payDialog. paymentType is shared state read by
 * switchPayChannel, submitPayment and handlePayResult, and giftNum is set by check() before any
 * request is sent.
 */
package com.elririo.cydarex20.ui.theme.themeimproplay;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.PayService;
import com.elririo.cydarex20.bean.activity.PayDataResponse;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.custom.pay.AliPayResult;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.ui.social.pay.AliPayWebActivity;
import com.elririo.cydarex20.ui.social.pay.PayResultDialog;
import com.elririo.cydarex20.util.BackgroundExecutor;
import com.elririo.cydarex20.util.CommonUtils;
import com.elririo.cydarex20.util.ToastUtils;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.L;

/**
 * 赠送主题,支付界面
 *
 */
public class ImpromptuPayGiftActivity extends BaseActivity implements TextWatcher, PayResultDialog.PayResultListener {

    @InjectView(id = R.id.tv_title)
    protected TextView titleTV;
    @InjectView(click = true, id = R.id.btn_back)
    protected ImageButton btnBack;
    @InjectView(click = true, id = R.id.gift_num)
    EditText etGiftNum;
    @InjectView(click = true, id = R.id.ll_ali_pay_client)
    private LinearLayout llAliPayClient;
    @InjectView(click = true, id = R.id.ll_ali_pay_web)
    private LinearLayout llAliPayWeb;
    @InjectView(id = R.id.iv_alipay_client_select)
    private ImageView ivAliPayClient;
    @InjectView(id = R.id.iv_alipay_web_select)
    private ImageView ivAliPayWeb;

    /**
     * 1 selects client payment and 2 selects web payment; only switchPayChannel changes it,
     * flipping between these two values.
     */
    private int paymentType = 1;
    @InjectView(click = true, id = R.id.btn_submit)
    private Button btnSubmit;

    @InjectView(click = true, id = R.id.tv_price)
    private TextView tvPrice;
    /**
     * afterTextChanged multiplies the entered count by this, so a count of 3 shows 30 points.
     */
    private final int coinRate = 10;// 兑换趣点点的比率
    /**
     * Overwritten only by a successful check(), and passed to PayService on submit.
     */
    private int giftNum = 1;//< 购买数额
    private PayResultDialog payDialog;
    /**
     * Set by handlePayResult and read by payResult() when the dialog reports back, deciding
     * whether the activity closes.
     */
    private boolean paySuccess = false;//< 支付是否成功

    @Override
    public void onPreInject() {
        super.setContentView(R.layout.activity_plaza_pay_gift);
    }

    @Override
    protected void initView() {
        titleTV.setText(R.string.pay_title);
        // Puts the cursor after any prefilled text so typing appends to it.
        etGiftNum.setSelection(etGiftNum.getText().length());
        etGiftNum.addTextChangedListener(this);
        // The dialog gets this activity as its listener, which is how payResult() is reached.
        payDialog = new PayResultDialog(this, R.style.dialog, this);
        etGiftNum.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    CommonUtils.hideKeyboard(ImpromptuPayGiftActivity.this, etGiftNum);
                }
                // Returning false keeps the editor's default handling of the action after the
                // keyboard is hidden.
                return false;
            }
        });
    }

    @Override
    public void onHandleClick(View v) {
        if (v == btnBack) {
            close();
        } else if (v == llAliPayClient) {
            // Clicking the channel that is already selected does nothing; switchPayChannel flips
            // unconditionally, so without this guard it would move to the other channel.
            if (paymentType != 1) {
                switchPayChannel();
            }
        } else if (v == llAliPayWeb) {
            if (paymentType != 2) {
                switchPayChannel();
            }
        } else if (v == btnSubmit) {
            submitPayment();
        } else {
            L.w("unknown view,%s", v.toString());
        }
    }

    /**
     * 切换支付渠道
     */
    private void switchPayChannel() {
        // Flips between the two channels and repaints both check images so that the selected one
        // is blue and the other grey.
        if (paymentType == 1) {
            ivAliPayClient.setBackgroundResource(R.drawable.police_grey);// 客户端支付的复选框置灰
            ivAliPayWeb.setBackgroundResource(R.drawable.police_blue);// 网页支付的复选框置为蓝色
            paymentType = 2;
        } else {
            ivAliPayClient.setBackgroundResource(R.drawable.police_blue);
            ivAliPayWeb.setBackgroundResource(R.drawable.police_grey);
            paymentType = 1;
        }
    }

    /**
     * 提交支付请求
     */
    private void submitPayment() {
        // An invalid count shows a toast and sends nothing; giftNum then keeps its previous value.
        if (!check()) {
            ToastUtils.showToast(this, "输入有误");
        } else if (paymentType == 1) {
            // Only starts the order request; the reply arrives later as an event, handled in
            // onGetAppPay for the client and onGetWebPay for the web.
            PayService.rechargeByAlipay(giftNum);
        } else {
            PayService.rechargeByMobile(giftNum);
        }
    }

    /**
     * A Handler built without a Looper binds to the constructing thread, here the main thread, so
     * handleMessage can show toasts for results posted from background threads.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    // Message 1 carries the raw result string from startAliPayOrder, which is
                    // parsed into a status and a result text.
                    AliPayResult payResult = new AliPayResult((String) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // "9000" is treated as success: the result text is forwarded with
                    // notifyAppReturn and the activity closes, without the dialog or setResult
                    // used on the web path.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(ImpromptuPayGiftActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        PayService.notifyAppReturn(resultInfo);
                        close();
                    } else {
                        // “8000”代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(ImpromptuPayGiftActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                        } else {
                            // 其他值判断为支付失败
                            Toast.makeText(ImpromptuPayGiftActivity.this, "支付失败 如果未安装支付宝请安装", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
                case 2: {
                    // Message 2 carries the Boolean from alicheck, shown as text.
                    Toast.makeText(ImpromptuPayGiftActivity.this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                }
                break;
                default:
                    break;
            }
        }
    };

    public void alicheck() {
        // Runs the payTask query on a new thread and posts its Boolean back to handler as message
        // 2.
        final Runnable checkRunnable = new Runnable() {
            @Override
            public void run() {

                // 构造支付任务对象
                com.alipay.e.a.c payTask = new com.alipay.e.a.c(ImpromptuPayGiftActivity.this);
                // 调用查询接口，获取查询结果
                boolean isExist = payTask.a();
                Message msg = new Message();
                msg.what = 2;
                msg.obj = isExist;
                handler.sendMessage(msg);
            }
        };
        Thread checkThread = new Thread(checkRunnable);
        checkThread.start();
    }

    /**
     * Returns true only when the trimmed input is a number an int holds, and only then overwrites
     * giftNum. For example, "  3 " gives 3; a blank field keeps the previous giftNum.
     */
    public boolean check() {
        boolean result = false;
        if (!etGiftNum.getText().toString().trim().equals("") && etGiftNum.getText().toString().trim() != null) {
            try {
                // Values outside int range, such as "3000000000", throw NumberFormatException and
                // make check() return false.
                giftNum = Integer.parseInt(etGiftNum.getText().toString().trim());
                result = true;
            } catch (NumberFormatException e) {
                result = false;
            }
        }
        return result;
    }

    /************************************************* 支付回调 ***********************************************/

    @ReceiveEvents(name = "PayService.EVT_PAY_ALIPAY4RECHARGE")
    private void onGetAppPay(String evtName, Object evtData) {
        // A "HTTP_RESPONSE_FAIL" message shows its category as the error; otherwise the Result
        // must say "RESULT_OK", and any other code is mapped to text by ApiConfig.
        LogMessage msg = (LogMessage) evtData;
        if (msg.getMessage().equals("HTTP_RESPONSE_FAIL")) {
            ToastUtils.showToast(this, msg.getCategory());
        } else {
            Result result = (Result) msg.getData();
            String resultText = result.getResult();
            if (!"RESULT_OK".equals(resultText)) {
                ToastUtils.showToast(this, ApiConfig.getResultMessage(resultText));
            } else {
                // On success the value is a PayDataResponse whose request string is handed to the
                // client payment.
                PayDataResponse pay = (PayDataResponse) result.getValue();
                startAliPayOrder(pay);
            }
        }
    }

    @ReceiveEvents(name = "PayService.EVT_PAY_ALIPAY4RECHARGE_BYMOBILE")
    private void onGetWebPay(String evtName, Object evtData) {
        LogMessage msg = (LogMessage) evtData;
        if (msg.getMessage().equals("HTTP_RESPONSE_FAIL")) {
            ToastUtils.showToast(this, msg.getCategory());
        } else {
            Result result = (Result) msg.getData();
            String resultText = result.getResult();
            if (!"RESULT_OK".equals(resultText)) {
                ToastUtils.showToast(this, ApiConfig.getResultMessage(resultText));
            } else {
                // For the web channel the value is the URL of the payment page.
                String url = (String) result.getValue();
                openAliPayWeb(url);
            }
        }
    }

    private void startAliPayOrder(PayDataResponse pay) {
        final String payInfo = pay.getRequest();
        // The payment call runs on BackgroundExecutor, off the UI thread; its result string
        // returns through handler as message 1.
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                com.alipay.e.a.c alipay = new com.alipay.e.a.c(ImpromptuPayGiftActivity.this);
                String result = alipay.a(payInfo, true);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        });

    }

    private void openAliPayWeb(String url) {
        Intent intent = new Intent(this, AliPayWebActivity.class);
        intent.putExtra("url", url);
        // 276 is the request code that onActivityResult matches to send the web page's result code
        // into handlePayResult.
        startActivityForResult(intent, 276);
    }

    /**
     * 显示支付结果
     *
     * @param code
     */
    private void handlePayResult(int code, String requestStr) {
        // Code 9000 counts as success; requestStr is forwarded only when paymentType is 1, and
        // onActivityResult always passes "".
        if (code == 9000) {
            paySuccess = true;
            payDialog.setMsg(R.string.buy_success2);
            payDialog.show();
            if (paymentType == 1) {
                PayService.notifyAppReturn(requestStr);
            }
        } else {
            paySuccess = false;
            payDialog.setMsg(R.string.buy_fail2);
            payDialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 276) {
            handlePayResult(resultCode, "");
        }
        // super is called for every request code, including 276.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void payResult() {
        // On success the caller receives result code 9000 and the activity closes; on failure only
        // the dialog is dismissed, so the user can try again.
        if (paySuccess) {
            setResult(9000);
            close();
        } else {
            payDialog.dismiss();
        }
    }

    /**
     * Only afterTextChanged does any work; the other two TextWatcher callbacks are empty.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Recomputes the price on every edit: "12" shows "120个趣点点", while an empty or unparseable
        // field shows the placeholder text.
        if (!etGiftNum.getText().toString().trim().equals("") && !etGiftNum.getText().toString().equals(null)) {
            try {
                int num = Integer.valueOf(etGiftNum.getText().toString().trim());
                // The cast to long keeps num * coinRate from overflowing int, so 300000000 shows
                // 3000000000.
                tvPrice.setText((long) num * coinRate + "个趣点点");
            } catch (NumberFormatException e) {
                tvPrice.setText(" 个趣点点");
            }
        } else {
            tvPrice.setText(" 个趣点点");
        }
    }
}
