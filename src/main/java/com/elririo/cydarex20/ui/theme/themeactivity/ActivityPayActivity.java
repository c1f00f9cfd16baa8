/*
 * Shows an activity's cover, name and price and pays for it. initView reads the activity id from
 * the intent and requests the detail, which comes back as a bus event that onGetActivityDetail
 * uses to fill the views. Tapping tv_sure asks PayService to pay. The reply event hands the pay
 * request string to payWithAlipay, which runs the pay call on a background thread and posts the
 * returned string to alipayHandler. That handler reads the status code and either reports success
 * and closes the screen or shows a pending or failed toast.
 */
package com.elririo.cydarex20.ui.theme.themeactivity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.e.a.c;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.L;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.ActivityApi;
import com.elririo.cydarex20.api.PayService;
import com.elririo.cydarex20.bean.activity.DetailActivityInfo;
import com.elririo.cydarex20.bean.activity.PayDataResponse;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.custom.RoundRectImageView;
import com.elririo.cydarex20.custom.pay.AliPayResult;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.util.BackgroundExecutor;
import com.elririo.cydarex20.util.CommonUtils;
import com.elririo.cydarex20.util.ToastUtils;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;

public class ActivityPayActivity extends com.elririo.cydarex20.BaseActivity {

    @InjectView(id = R.id.rriv_capture)
    public RoundRectImageView rrivCapture;//封面

    @InjectView(id = R.id.tv_name)
    public TextView tvName;//名字

    @InjectView(id = R.id.tv_price)
    public TextView tvPrice;//价格

    @InjectView(click = true, id = R.id.tv_sure)
    public TextView tvSure;//确定支付

    @InjectView(click = true, id = R.id.btn_back)
    public ImageButton btnBack;

    @InjectView(id = R.id.tv_title)
    public TextView tv_title;

    /**
     * Taken from the intent extra "id", 0 when absent; it is used for both the detail request and
     * the payment.
     */
    long activityId;
    @Override
    protected void initView() {
        tv_title.setText("支付");
        activityId = getIntent().getLongExtra("id", 0);
        // Nothing is returned here; the result comes back through the EVT_GETACTIVITYDETAIL event.
        ActivityApi.getActivityDetail(activityId, "recommend");
    }

    @ReceiveEvents(name = "ActivityService.EVT_GETACTIVITYDETAIL")
    private void onGetActivityDetail(String eventName, Object obj) {
        LogMessage logMsg = (LogMessage) obj;
        if (logMsg.getMessage().equals(
                "HTTP_RESPONSE_FAIL")) {
            L.i(logMsg.getCategory());
        } else {
            Result result = (Result) logMsg.getData();
            String ret = result.getResult();
            if (!"RESULT_OK".equals(ret)) {

                L.i(ApiConfig.getResultMessage(ret));
            } else {

                if (result.getValue() == null) {
                    L.i("result.getResult() == null");
                } else {
                    // On RESULT_OK with a non-null value, that value must be a DetailActivityInfo
                    // for this cast to succeed.
                    DetailActivityInfo detailActivityInfo = (DetailActivityInfo) result.getValue();
                    ImageLoader.getInstance().displayImage(detailActivityInfo.getCapture(), rrivCapture, CommonUtils.createImageOptions(R.drawable.movielist_back));
                    tvName.setText(detailActivityInfo.getName());
                    // Price is shown as the yuan sign followed by getPrice(), e.g. a price of 30
                    // shows as ￥30.
                    tvPrice.setText("￥"+detailActivityInfo.getPrice());

                }
            }

        }
    }

    @Override
    public void onPreInject() {
        // Sets the layout that holds every injected view id used above.
        setContentView(R.layout.activity_activity_pay);
    }

    @Override
    protected void onHandleClick(View v) {
        if (v == tvSure){
            // Payment is requested with only the activity id; the reply arrives as
            // EVT_PAY_ALIPAY4RECHARGE_AC.
            PayService.payTicket(activityId);
        }else if (v == btnBack){
            close();
        }
    }


    @ReceiveEvents(name = "PayService.EVT_PAY_ALIPAY4RECHARGE_AC")
    private void onGetAppPay(String eventName, Object obj) {
        LogMessage logMsg = (LogMessage) obj;
        if (logMsg.getMessage().equals(
                "HTTP_RESPONSE_FAIL")) {
            ToastUtils.showToast(this, logMsg.getCategory());
        } else {

            Result result = (Result) logMsg.getData();
            String ret = result.getResult();
            if (!"RESULT_OK".equals(ret)) {
                ToastUtils.showToast(this, ApiConfig.getResultMessage(ret));
            } else {
                // The value is cast to PayDataResponse; only its request string is used.
                payWithAlipay((PayDataResponse) result.getValue());
            }
        }
    }

    private void payWithAlipay(PayDataResponse pay){
        final String request = pay.getRequest();

        // The pay call runs on BackgroundExecutor rather than the main thread, and its result
        // returns through alipayHandler as a Message with what = 1.
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Constructed with this activity; a(request, true) returns a String that is passed
                // on unchanged.
                c aliPay = new c(ActivityPayActivity.this);
                String result = aliPay.a(request,true);

                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                alipayHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Created in a field initializer, so it is bound to the thread that constructs the activity,
     * and the toasts and close() run there.
     */
    Handler alipayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    // AliPayResult parses the raw string; resultStatus picks the branch, and
                    // result is forwarded to PayService only on success.
                    AliPayResult resultObj = new AliPayResult((String) msg.obj);
                    String result = resultObj.getResult();
                    String resultStatus = resultObj.getResultStatus();

                    // 判断resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(ActivityPayActivity.this, "支付成功",
                                Toast.LENGTH_SHORT).show();
                        // Only status 9000 notifies PayService and closes the screen; 8000 and all
                        // other codes show a toast and leave it open.
                        PayService.notifyAppReturn(result);
                        close();
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        // “8000”代表支付结果确认中
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(ActivityPayActivity.this, "支付结果确认中",
                                    Toast.LENGTH_SHORT).show();

                        } else {
                            // 其他值判断为支付失败
                            Toast.makeText(ActivityPayActivity.this, "支付失败 如果未安装支付宝请安装",
                                    Toast.LENGTH_SHORT).show();

                        }
                    }
                    break;
                }
                // Other what values are ignored.
                default:
                    break;
            }
        }
    };
}
