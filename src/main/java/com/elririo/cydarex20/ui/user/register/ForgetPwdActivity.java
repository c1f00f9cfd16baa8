/*
 * Collects a phone number and a captcha for a password reset. Pressing btSure greys the button,
 * validates the number and asks UserService to send a captcha. The EVT_RESETPASSWORD_SEND_AC reply
 * then either starts a 60-second countdown or restores the button. Typing into the edtComfirm_pwd
 * field swaps btSure for btSub, whose press sends the number and that field's text to
 * UserService.validateCaptcha. On RESULT_OK from EVT_VALIDATE_AC it opens ModifyPwdActivity with
 * action "resetPwd" plus the telephone and captcha it kept in fields.
 */
package com.elririo.cydarex20.ui.user.register;

import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.UserService;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.custom.CustomEditText;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.util.CommonUtils;
import com.elririo.cydarex20.util.ToastUtils;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.Strings;

// 获取验证码
public class ForgetPwdActivity extends BaseActivity {

    /**
     * Cancelled in onDestroy so ticks stop touching the button after the screen is gone.
     */
    private CountDownTimer countDownTimer;
    private int countdownSeconds = 60;

    @InjectView(id = R.id.btn_back, click = true)
    private ImageButton btnBack;
    @InjectView(id = R.id.btn_sure, click = true)
    Button btSure;

    @InjectView(id = R.id.edt_tel)
    private CustomEditText edtTel;

    @InjectView(id = R.id.edt_comfirm_pwd)
    CustomEditText edtComfirm_pwd;
    @InjectView(id = R.id.btn_sub, click = true)
    Button btSub;
    /**
     * Both fields are written at submit time and read back in onValedateAc, so the values
     * forwarded are the ones that were validated.
     */
    private String telephone;
    private String captcha;


    @InjectView(id = R.id.tv_title, click = true)
    private TextView tvTitle;

    @Override
    public void onPreInject() {
        super.setContentView(R.layout.activity_forget_phone);
    }

    @Override
    protected void initView() {
        // Runs for 60000 ms with 1000 ms ticks; each tick keeps btSure disabled and shows the
        // whole seconds left, so 42300 ms left gives 42.
        countDownTimer = new CountDownTimer(60000, 1000) {
            public void onTick(long millisUntilFinished) {
                btSure.setClickable(false);
                //点击完成后将button设置为灰色
                btSure.setBackgroundResource(R.drawable.next_grey);
                btSure.setTextColor(Color.parseColor("#ababab"));
                btSure.setText(millisUntilFinished / 1000 + "秒后重新获取");
            }

            // When the countdown ends the button becomes clickable again so a new captcha can be
            // requested.
            public void onFinish() {
                btSure.setClickable(true);
                //将背景设置成可以发送验证码的背景
                btSure.setBackgroundResource(R.drawable.next);
                btSure.setTextColor(Color.parseColor(""));
                btSure.setText("");
            }
        };

        tvTitle.setText("");
        btSure.setText("");

        edtComfirm_pwd.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field shows only the send button; any text hides it and shows only the
                // submit button, so the user either requests a code or submits one.
                if (edtComfirm_pwd.getText().toString().equals("") || edtComfirm_pwd == null) {
                    btSub.setClickable(false);
                    btSub.setVisibility(View.GONE);
                    btSure.setClickable(true);
                    btSure.setVisibility(View.VISIBLE);
                } else {
                    btSure.setClickable(false);
                    btSure.setVisibility(View.GONE);
                    btSub.setClickable(true);
                    btSub.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void sendCode(String purpose) {
        // The number is trimmed before validation; validateTelephone reads this field rather than
        // taking a parameter.
        telephone = edtTel.getText().toString().trim();
        if (validateTelephone()) {
            UserService.sendCaptcha(telephone, purpose);
        }
    }

    @ReceiveEvents(name = "UserService.EVT_RESETPASSWORD_SEND_AC")
    private void onSendAc(String evtCode, Object evtData) {
        LogMessage logMessage = (LogMessage) evtData;
        // On a transport failure or a non-OK result, the button greyed by onHandleClick is made
        // clickable again; only success starts the countdown, which keeps it locked.
        if (logMessage.getMessage().equals("HTTP_RESPONSE_FAIL")) {
            btSure.setClickable(true);
            btSure.setBackgroundResource(R.drawable.next);
            btSure.setTextColor(Color.parseColor(""));
            ToastUtils.showToast(this, logMessage.getCategory());
        } else {
            Result result = (Result) logMessage.getData();
            String strResult = result.getResult();
            if (!"RESULT_OK".equals(strResult)) {
                btSure.setClickable(true);
                btSure.setBackgroundResource(R.drawable.next);
                btSure.setTextColor(Color.parseColor(""));
                ToastUtils.showToast(this, ApiConfig.getResultMessage(strResult));
            } else {
                ToastUtils.showToastResId(this, R.string.message_sended);
                countDownTimer.start();
            }
        }
    }

    private void submitReset() {
        telephone = edtTel.getText().toString().trim();
        captcha = edtComfirm_pwd.getText().toString().trim();
        if (validateTelephone()) {
            // An empty captcha stops the submit before the loading dialog appears, so the dialog
            // is shown only when a request is actually sent.
            if (Strings.isEmpty(captcha)) {
                ToastUtils.showToastResId(this, R.string.ac_is_empty);
            } else {
                loadingDialog.show(R.string.submiting);
                UserService.validateCaptcha(telephone, captcha);
            }
        }
    }

    @ReceiveEvents(name = "UserService.EVT_VALIDATE_AC")
    private void onValedateAc(String evtCode, Object evtData) {
        // Dismissed first so that every outcome of the request clears the dialog shown in
        // submitReset.
        loadingDialog.dismiss();
        LogMessage logMessage = (LogMessage) evtData;
        if (logMessage.getMessage().equals("HTTP_RESPONSE_FAIL")) {
            ToastUtils.showToast(this, logMessage.getCategory());
        } else {
            Result result = (Result) logMessage.getData();
            String strResult = result.getResult();
            if (!"RESULT_OK".equals(strResult)) {
                ToastUtils.showToast(this, ApiConfig.getResultMessage(strResult));
            } else {
                Intent intent = new Intent(this, ModifyPwdActivity.class);
                intent.putExtra("action", "resetPwd");
                intent.putExtra("telephone", telephone);
                intent.putExtra("captcha", captcha);
                startActivity(intent);
            }
        }
    }

    /**
     * Returns true only for a non-empty number that CommonUtils accepts; on either failure it
     * restores btSure, because the send path has already disabled it.
     */
    private boolean validateTelephone() {
        boolean ret = false;
        if (Strings.isEmpty(telephone)) {
            btSure.setClickable(true);
            btSure.setBackgroundResource(R.drawable.next);
            btSure.setTextColor(Color.parseColor(""));
            ToastUtils.showToastResId(this, R.string.tel_is_empty);
        } else if (!CommonUtils.isValidPhoneNumber(telephone)) {
            btSure.setClickable(true);
            btSure.setBackgroundResource(R.drawable.next);
            btSure.setTextColor(Color.parseColor(""));
            ToastUtils.showToastResId(this, R.string.tel_formate_not_right);
        } else {
            ret = true;
        }
        return ret;
    }

    @Override
    protected void onDestroy() {
        if (countDownTimer != null) countDownTimer.cancel();
        super.onDestroy();
    }

    @Override
    public void onHandleClick(View v) {
        if (v == btnBack) {
            close();
        } else if (v == btSure) {
            CommonUtils.hideKeyboard(this, edtTel);
            // The button is disabled before the request so repeated taps cannot send several
            // captcha requests; the reply handler or the validation restores it.
            btSure.setClickable(false);
            btSure.setBackgroundResource(R.drawable.next_grey);
            btSure.setTextColor(Color.parseColor("#ababab"));
            sendCode("resetPassword");
        } else if (v == btSub) {
            CommonUtils.hideKeyboard(this, edtTel);
            submitReset();
        } else {
            org.droidparts.util.L.w("unknown view,%s", v.toString());
        }
    }
}
