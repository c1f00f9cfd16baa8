/*
 * Lets the user set a new password, either changing it while signed in or resetting it after a
 * phone check, chosen by the "action" extra read in initView. A tap on the confirm button runs
 * submit, which reads both fields and checks them in validatePwd. When they pass, it shows the
 * loading dialog and sends one of two UserService requests. The reply arrives as a bus event in
 * onModifyPwd or onResetPwd, which close the dialog, show any error as a toast and, on success,
 * store the new password with the saved account. Those handlers save the newPwd value that submit
 * last stored in the field.
 */
package com.elririo.cydarex20.ui.mine;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elririo.cydarex20.R;
import com.elririo.cydarex20.ActivityStack;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.api.UserService;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.custom.CustomEditText;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.util.AppPreferences;
import com.elririo.cydarex20.util.CommonUtils;
import com.elririo.cydarex20.util.ToastUtils;

import java.io.UnsupportedEncodingException;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;

/** 修改/重置密码 */
public class ModifyPwdActivity extends BaseActivity {

    @InjectView(id = R.id.edt_new_pwd)
    private CustomEditText edtNewPwd;
    @InjectView(id = R.id.edt_comfirm_pwd)
    private CustomEditText edtComfirmPwd;
    @InjectView(click = true, id = R.id.btn_back)
    private ImageButton btnBack;
    @InjectView(click = true, id = R.id.btn_sure)
    private TextView btnSure;
    @InjectView(id = R.id.tv_title)
    private TextView tvTitle;
    private Intent intent;
    /**
     * Only "modify" selects the change path; any other value, including "resetPwd", sends a reset
     * request in submit.
     */
    private String action;
    /**
     * telephone and captcha are filled only for "resetPwd" and are passed unchanged to the reset
     * request.
     */
    private String newPwd, confirmPwd, telephone, captcha;

    @Override
    public void onPreInject() {
        super.setContentView(R.layout.activity_reset_pwd);
    }

    @Override
    protected void initView() {
        intent = getIntent();
        action = intent.getStringExtra("action");
        CommonUtils.showKeyboardDelayed(this, edtNewPwd);

        if (action.equals("modify")) {
            tvTitle.setText(getString(R.string.modify_pwd_title));
        } else if (action.equals("resetPwd")) {
            tvTitle.setText(getString(R.string.reset_pwd));
            // The phone number and code come from the caller's intent; they are not shown or
            // edited on this screen.
            telephone = intent.getStringExtra("telephone");
            captcha = intent.getStringExtra("captcha");
        }
    }

    private void submit() {
        // Both values are trimmed, so leading or trailing spaces never count toward the length
        // limits or the match check.
        newPwd = edtNewPwd.getText().toString().trim();
        confirmPwd = edtComfirmPwd.getText().toString().trim();
        if (validatePwd()) {
            loadingDialog.show(R.string.submiting);
            if (action.equals("modify")) {
                UserService.modifyPassword(newPwd);
            } else {
                UserService.resetPassword(telephone, captcha, newPwd);
            }
        }
    }

    @ReceiveEvents(name = "UserService.EVT_MODIFY_PWD")
    private void onModifyPwd(String name, Object value) {
        loadingDialog.dismiss();
        // A status of HTTP_RESPONSE_FAIL means the request itself failed; any other status carries
        // a Result whose code decides success.
        LogMessage message = (LogMessage) value;
        if (message.getStatus().equals("HTTP_RESPONSE_FAIL")) {
            ToastUtils.showToast(this, message.getMessage());
        } else {
            Result result = (Result) message.getValue();
            String res = result.getResult();
            if (!"RESULT_OK".equals(res)) {
                ToastUtils.showToast(this, ApiConfig.getResultMessage(res));
            } else {
                // The stored login keeps the current account name and replaces only the password,
                // using the newPwd captured when submit ran.
                AppPreferences.saveLoginInfo(this, AppPreferences.getAccount(this), newPwd);
                close();
            }
        }
    }

    @ReceiveEvents(name = "UserService.EVT_RESETPWD")
    private void onResetPwd(String name, Object value) {
        loadingDialog.dismiss();
        LogMessage message = (LogMessage) value;
        if (message.getStatus().equals("HTTP_RESPONSE_FAIL")) {
            ToastUtils.showToast(this, message.getMessage());
        } else {
            Result result = (Result) message.getValue();
            String res = result.getResult();
            if (!"RESULT_OK".equals(res)) {
                ToastUtils.showToast(this, ApiConfig.getResultMessage(res));
            } else {
                ToastUtils.showToast(this, "重置密码成功");
                AppPreferences.saveLoginInfo(this, AppPreferences.getAccount(this), newPwd);
                // After a reset the phone-binding screen is also finished, so closing this one
                // does not return to it.
                ActivityStack.getInstance().finishActivity(BoundTelphoneActivity.class);
                close();
            }
        }
    }

    private boolean validatePwd() {
        boolean validated = false;
        int len = 0;
        try {
            // Length is measured in GBK bytes, not characters: "abc123" is 6 bytes and passes, and
            // three Chinese characters also make 6 bytes, so the 6 to 16 range allows fewer
            // characters for Chinese text.
            len = newPwd.getBytes("gbk").length;
        } catch (UnsupportedEncodingException e) {
            // If GBK is unsupported, len stays 0 and the user sees the empty-password message.
            e.printStackTrace();
        }
        if (0 >= len) {
            ToastUtils.showToast(this, getString(R.string.pwd_not_null));
        } else if (6 > len) {
            ToastUtils.showToast(this, getString(R.string.pwd_short));
        } else if (16 < len) {
            ToastUtils.showToast(this, getString(R.string.pwd_long));
        } else if (!confirmPwd.equals(newPwd)) {
            ToastUtils.showToast(this, getString(R.string.pwd_different_setting));
        } else {
            validated = true;
        }
        return validated;
    }

    @Override
    public void onHandleClick(View v) {
        switch (v.getId()) {
        case R.id.btn_back:
            close();
            break;
        case R.id.btn_sure:
            submit();
            break;
        }

    }

}
