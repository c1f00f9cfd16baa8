/*
 * Second step of sign-up: takes the telephone and password passed in by the previous screen, runs
 * a 60-second resend countdown on a main-thread Handler, and checks the typed code locally before
 * calling UserService.validateCaptcha. The reply arrives asynchronously through the event bus at
 * onValedateAc, which on success forwards the code, telephone and password as extras to
 * RegisterPersonalSettingActivity. The countdown task reposts itself every second, so onDestroy
 * must remove it.
 */
package com.elririo.cydarex20.ui.user.register;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.UserService;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.custom.CustomEditText;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.util.ToastUtils;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.L;
import org.droidparts.util.Strings;

public
class ConformSmsActivity extends BaseActivity {

    @InjectView(click = true, id = R.id.btn_back)
    private ImageButton btnBack;

    @InjectView(click = true, id = R.id.btn_register_next)
    private Button btnRegister_next;

    @InjectView(click = true, id = R.id.tv_has_act)
    private TextView tvHas_act;

    @InjectView(id = R.id.edt_ac)
    private CustomEditText edtAc;

    @InjectView(click = true, id = R.id.tv_sendAc)
    TextView tvSendAc;

    Handler handler;

    /**
     * Seconds left before the resend link is re-enabled; countdownTask decrements it and resets it
     * to 60 when it reaches zero.
     */
    int countdown = 60;

    private String tel;

    private String pwd;

    /**
     * Code the user entered, kept in a field so the success handler can pass the same value on.
     */
    private String ac;

    @Override
    public void onPreInject() {
        // The layout is set before injection so the @InjectView fields can resolve against it.
        super.setContentView(R.layout.activity_register_yanzhengma);
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        tel = intent.getStringExtra("tel");
        pwd = intent.getStringExtra("pwd");
        ToastUtils.show(this, R.string.message_sended);
        tvSendAc.setTextColor(getResources().getColor(R.color.tip_text_color));
        // The link starts disabled and greyed because a code has just been sent; countdownTask
        // re-enables it.
        tvSendAc.setEnabled(false);
        if (handler == null) handler = new Handler();
        // Posted at once, so the first label shows the full 60 seconds with no delay.
        handler.post(countdownTask);
    }

    private Runnable countdownTask = new Runnable() {

        @Override
        public void run() {
            // Trace: run 1 shows 60 and leaves 59, and run 60 shows 1 and leaves 0, so run 61,
            // about 60 s after start, takes this branch and stops rescheduling.
            if (countdown == 0) {
                handler.removeCallbacks(this);
                tvSendAc.setText(R.string.resend);
                tvSendAc.setEnabled(true);
                countdown = 60;
                tvSendAc.setTextColor(getResources().getColor(R.color.text_btn_color));
            } else {
                String resendText = getResources().getString(R.string.resend);
                String secondsText = String.format(getResources().getString(R.string.second), countdown);
                tvSendAc.setText(resendText + secondsText);
                countdown--;
                handler.postDelayed(this, 1000l);
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Stops the self-reposting task so it never touches the views of a destroyed activity.
        if (handler != null) handler.removeCallbacks(countdownTask);
        super.onDestroy();
    }

    @Override
    public void onHandleClick(View v) {
        if (v == btnBack) {
            close();
        } else if (v == tvSendAc) {

        } else if (v == btnRegister_next) {
            submitAc();

        } else if (v == tvHas_act) {
            close();

        } else {
            L.w("unknown view,%s", v.toString());
        }

    }

    private void submitAc() {

        ac = edtAc.getText().toString();
        if (Strings.isEmpty(ac)) {
            ToastUtils.show(this, R.string.ac_is_empty);
        } else if (ac.length() < 6) {
            ToastUtils.show(this, R.string.ac_is_short);
        } else {
            loadingDialog.show();
            // Nothing is returned here; the outcome arrives as the UserService.EVT_VALIDATE_AC
            // event handled by onValedateAc.
            UserService.validateCaptcha(tel, ac);
        }
    }

    @ReceiveEvents(name = "UserService.EVT_VALIDATE_AC")
    private void onValedateAc(String evtCode, Object rsObj) {

        this.loadingDialog.dismiss();
        @SuppressWarnings("unchecked")
        LogMessage event = (LogMessage) rsObj;
        // A transport failure shows the error text; otherwise the server's result code decides
        // between showing a mapped message and moving to the next screen.
        if (event.getStatus().equals("HTTP_RESPONSE_FAIL")) {
            ToastUtils.showToast(this, event.getErrorMessage());
        } else {
            Result result = (Result) event.getData();
            String resultCode = result.getResult();
            if (!"RESULT_OK".equals(resultCode)) {
                ToastUtils.showToast(this, ApiConfig.getResultMessage(resultCode));
            } else {
                //验证成功！ 进入下一步，添加个人信息界面

                Intent intent=new Intent(this,RegisterPersonalSettingActivity.class);
                intent.putExtra("ac",ac);
                intent.putExtra("tel",tel);
                intent.putExtra("pwd", pwd);
                startActivity(intent);
            }
        }

    }
}
