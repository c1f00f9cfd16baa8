/*
 * Lets the signed-in user bind or change a phone number in two server steps: request an SMS code
 * for the entered number, then validate the typed code and submit the number. Responses come back
 * as event-bus events handled by the @ReceiveEvents methods. A rejected code request sets
 * resetPasswordMode and shows BoundTelphoneTipFragment, whose confirm button requests a code again
 * with a different action. After validation, the mode decides whether changeTelephone or
 * modifyTelephone is sent. A successful final response stores the number on the session user and
 * closes the screen.
 */
package com.elririo.cydarex20.ui.mine;

import android.os.Handler;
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
import com.elririo.cydarex20.AppSession;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectFragment;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.Strings;

public class BoundTelphoneActivity extends BaseActivity {
    public static final String EVT_BONUD = "完善个人信息才能发起直播!";
    @InjectView(click = true, id = R.id.btn_back)
    private ImageButton btnBack;
    @InjectView(id = R.id.edt_tel)
    private CustomEditText edtTel;

    @InjectView(id = R.id.edt_comfirm_pwd)
    private CustomEditText edtComfirm_pwd;
    @InjectView(click = true, id = R.id.tv_get_yanzhengma)
    TextView tvGet_yanzhengma;
    @InjectView(click = true, id = R.id.btn_sure)
    private Button btSure;

    /**
     * True only after a code request was rejected. sendAc("modifyTelephone") clears it, while the
     * resetPassword request from the tip fragment leaves it set.
     */
    private boolean resetPasswordMode = false;
    /**
     * Read again from the input on every code request and submit; the success handlers store this
     * value, so they keep the number from the latest of those.
     */
    private String telephone;
    private String comfirmPassword;
    Handler handler;
    @InjectFragment(id = R.id.fm_BoundTeltip)
    private BoundTelphoneTipFragment fm_BoundTeltip;

    @Override
    public void onPreInject() {
        super.setContentView(R.layout.activity_bind_phone);
    }

    @Override
    protected void initView() {
        setFragmentVisible(false, fm_BoundTeltip);
    }

    /**
     * Public so the tip fragment can call it. The action string goes to sendCaptcha unchanged; an
     * invalid number stops here after checkTelephone's toast.
     */
    public void sendAc(String action) {
        telephone = edtTel.getText().toString().trim();
        if (checkTelephone()) {
            if ("modifyTelephone".equals(action))
                resetPasswordMode = false;
            UserService.sendCaptcha(telephone, action);
        }
    }

    /**
     * A failed HTTP call only toasts. Unlike the other handlers, a non-OK result shows no mapped
     * error text; it switches to the merge path and shows the tip fragment. RESULT_OK starts the
     * countdown.
     */
    @ReceiveEvents(name = "UserService.EVT_RESETPASSWORD_SEND_AC")
    private void onSendAc(String evtType, Object evtData) {
        LogMessage logMessage = (LogMessage) evtData;
        if (logMessage.getMessage().equals("HTTP_RESPONSE_FAIL")) {
            ToastUtils.showToast(this, logMessage.getCategory());
        } else {
            Result result = (Result) logMessage.getData();
            String messageStr = result.getResult();
            if (!"RESULT_OK".equals(messageStr)) {
                //请求返回失败则发送合并验证码
                resetPasswordMode = true;
                setFragmentVisible(true, fm_BoundTeltip);
            } else {
                goSms();
            }
        }

    }

    /**
     * Disables the code button and runs countdownTask on a new Handler bound to the calling
     * thread's looper; the task reschedules itself until the count reaches zero.
     */
    public void goSms() {
        ToastUtils.showToastResId(this, R.string.message_sended);
        tvGet_yanzhengma.setEnabled(false);
        tvGet_yanzhengma.setTextColor(getResources().getColor(R.color.tip_text_color));
        handler = new Handler();
        handler.post(countdownTask);
    }

    /**
     * Success on the merge path toasts that the merge succeeded, gives the session user the new
     * number and closes the screen.
     */
    @ReceiveEvents(name = "UserService.EVT_USER_UPDATE")
    private void onHebingAc(String evtType, Object evtData) {
        loadingDialog.dismiss();
        LogMessage logMessage = (LogMessage) evtData;
        if (logMessage.getMessage().equals("HTTP_RESPONSE_FAIL")) {
            ToastUtils.showToast(this, logMessage.getCategory());
        } else {
            Result result = (Result) logMessage.getData();
            String messageStr = result.getResult();
            if (!"RESULT_OK".equals(messageStr)) {
                String message = ApiConfig.getResultMessage(messageStr);
                ToastUtils.showToast(this, message);
                return;
            } else {
                ToastUtils.showToast(this, "合并成功");
                AppSession.getInstance().getCurrentUser().setTelephone(telephone);
                close();
            }
        }
    }

    /**
     * Both fields are trimmed. The phone is checked first, then the code must be non-empty before
     * the loading dialog is shown and the code is sent for validation.
     */
    private void submitBinding() {
        telephone = edtTel.getText().toString().trim();
        comfirmPassword = edtComfirm_pwd.getText().toString().trim();
        if (checkTelephone()) {
            if (Strings.isEmpty(comfirmPassword)) {
                ToastUtils.showToastResId(this, R.string.ac_is_empty);
            } else {
                loadingDialog.show(R.string.submiting);
                UserService.validateCaptcha(telephone, comfirmPassword);
            }
        }

    }

    /**
     * Dismisses the dialog shown by submitBinding. On RESULT_OK the second request is sent without
     * showing the dialog again.
     */
    @ReceiveEvents(name = "UserService.EVT_VALIDATE_AC")
    private void onValedateAc(String evtType, Object evtData) {
        loadingDialog.dismiss();
        LogMessage logMessage = (LogMessage) evtData;
        if (logMessage.getMessage().equals("HTTP_RESPONSE_FAIL")) {
            ToastUtils.showToast(this, logMessage.getCategory());
        } else {
            Result result = (Result) logMessage.getData();
            String messageStr = result.getResult();
            if (!"RESULT_OK".equals(messageStr)) {
                String message = ApiConfig.getResultMessage(messageStr);
                ToastUtils.showToast(this, message);
                return;
            } else {
                // The flag is set only after a rejected code request and is cleared when a new
                // modifyTelephone code is requested.
                if (resetPasswordMode)
                    UserService.changeTelephone(telephone, comfirmPassword);
                else
                    UserService.modifyTelephone(telephone, comfirmPassword);
            }
        }
    }

    /**
     * Reads the telephone field, so callers must assign it first. An empty value gives one toast
     * and a bad format another; only a valid number returns true.
     */
    private boolean checkTelephone() {
        if (Strings.isEmpty(telephone))
            ToastUtils.showToastResId(this, R.string.tel_is_empty);
        else if (!CommonUtils.isValidPhoneNumber(telephone))
            ToastUtils.showToastResId(this, R.string.tel_formate_not_right);
        else return true;
        return false;
    }

    /**
     * Final step of the normal path: store the number on the session user and close. Errors toast
     * and keep the screen open so the user can retry.
     */
    @ReceiveEvents(name = "UserService.EVT_MODIFY_TELPHONE")
    private void onModifyTelphone(String evtType, Object evtData) {
        loadingDialog.dismiss();
        LogMessage logMessage = (LogMessage) evtData;
        if (logMessage.getMessage().equals("HTTP_RESPONSE_FAIL")) {
            ToastUtils.showToast(this, logMessage.getCategory());
        } else {
            Result result = (Result) logMessage.getData();
            String messageStr = result.getResult();
            if (!"RESULT_OK".equals(messageStr)) {
                String message = ApiConfig.getResultMessage(messageStr);
                ToastUtils.showToast(this, message);
                return;
            } else {
                AppSession.getInstance().getCurrentUser().setTelephone(telephone);
                close();
            }
        }
    }

    /**
     * Seconds left before a code can be requested again; reset to 60 when the countdown ends.
     */
    int countdown = 60;

    /**
     * Each run shows the resend label plus the formatted seconds, then decrements and reposts
     * itself one second later. Starting at 60, it shows 60 down to 1. The run about 60 seconds
     * after the start sees 0, stops, re-enables the resend button and resets the counter.
     */
    private Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            if (countdown == 0) {
                handler.removeCallbacks(this);
                tvGet_yanzhengma.setText(R.string.resend);
                tvGet_yanzhengma.setEnabled(true);
                countdown = 60;
                tvGet_yanzhengma.setTextColor(getResources().getColor(R.color.text_btn_color));
            } else {
                String nextSecondString = getResources().getString(R.string.second);
                String leftSecondString = String.format(nextSecondString, countdown);
                tvGet_yanzhengma.setText(getResources().getString(R.string.resend) + leftSecondString);
                countdown--;
                handler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * Removing the pending callback keeps the countdown from touching views after the activity is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        if (handler != null)
            handler.removeCallbacks(countdownTask);
        super.onDestroy();
    }

    /**
     * The code button always uses the modifyTelephone action, which also clears resetPasswordMode.
     */
    @Override
    public void onHandleClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                close();
                break;
            case R.id.tv_get_yanzhengma:
                sendAc("modifyTelephone");
                break;
            case R.id.btn_sure:
                submitBinding();
                break;
        }
    }


}
