/*
 * Sets a new password in one of two modes chosen by the "action" extra: "modify" calls
 * UserService.modifyPassword, while any other value calls resetPassword with the telephone and
 * captcha passed in by ForgetPwdActivity. validatePassword gates both paths, and each reply
 * arrives as its own bus event. On success the new password is saved with
 * AppPreferences.saveLoginInfo. The reset path stores the telephone as the account and also
 * finishes RegForgetPwdActivityT2 through ActivityStack.
 */
package com.elririo.cydarex20.ui.user.register;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elririo.cydarex20.ActivityStack;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.UserService;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.custom.CustomEditText;
import com.elririo.cydarex20.custom.LoadingDialog;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.util.AppPreferences;
import com.elririo.cydarex20.util.CommonUtils;
import com.elririo.cydarex20.util.ToastUtils;

import java.io.UnsupportedEncodingException;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;

//修改密码（含有重置密码、修改密码功能）
public class ModifyPwdActivity extends BaseActivity {

    private String newPassword;
    private String confirmPassword;

    @InjectView(id = R.id.btn_back, click = true)
    private ImageButton btnBack;
    @InjectView(id = R.id.btn_sure, click = true)
    private TextView btnSure;

    @InjectView(id = R.id.edt_new_pwd)
    private CustomEditText edtNewPwd;
    @InjectView(id = R.id.edt_comfirm_pwd)
    private CustomEditText edtComfirmPwd;

    private String action;
    private Intent intent;
    private String telephone;
    private String captcha;

    @InjectView(id = R.id.tv_title)
    private TextView tvTitle;

    @Override
    public void onPreInject() {
        super.setContentView(R.layout.activity_reset_pwd);
    }

    @Override
    protected void initView() {
        intent = getIntent();
        // The launching intent must carry "action"; without it the equals calls below throw.
        action = intent.getStringExtra("action");
        CommonUtils.showKeyboardDelayed(this, edtNewPwd);//延迟弹出软键盘
        if (action.equals("modify")) {//修改密码
            tvTitle.setText(getString(R.string.modify_pwd_title));
        } else if (action.equals("resetPwd")) {//重置密码
            tvTitle.setText(getString(R.string.reset_pwd));
            telephone = intent.getStringExtra("telephone");
            // Only the "resetPwd" mode fills telephone and captcha; in "modify" mode they stay
            // null and are not used.
            captcha = intent.getStringExtra("captcha");
        }
        loadingDialog = new LoadingDialog(this);
    }

    private void submitPassword() {
        // Both inputs are trimmed, so surrounding spaces never count toward the length or the
        // match check.
        newPassword = edtNewPwd.getText().toString().trim();
        confirmPassword = edtComfirmPwd.getText().toString().trim();
        if (validatePassword()) {
            loadingDialog.show(R.string.submiting);
            if (action.equals("modify")) {
                UserService.modifyPassword(newPassword);
            } else {
                UserService.resetPassword(telephone, captcha, newPassword);
            }
        }
    }

    @ReceiveEvents(name = "UserService.EVT_MODIFY_PWD")
    private void onModifyPwd(String evtCode, Object evtData) {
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
                // The stored account is kept and only its password is replaced, so the saved login
                // details match what the server now expects.
                AppPreferences.saveLoginInfo(this,
                        AppPreferences.getAccount(this),
                        newPassword);
                close();
            }
        }
    }

    @ReceiveEvents(name = "UserService.EVT_RESETPWD")
    private void onResetPwd(String evtCode, Object evtData) {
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
                ToastUtils.showToast(this, "重置密码成功");
                AppPreferences.saveLoginInfo(this, telephone, newPassword);
                // Finishing the phone-entry screen as well means that closing this one does not
                // return the user into the reset flow.
                ActivityStack.getInstance().finishActivity(RegForgetPwdActivityT2.class);
                close();
            }
        }
    }

    /**
     * Length is counted in GBK bytes, so a Chinese character counts as two: "abc密码" is 3 + 4 = 7
     * bytes and passes, while "密码" is 4 bytes and is too short. The accepted range is 6 to 16
     * bytes, and it is checked before the confirmation match. If GBK were unsupported the length
     * would stay 0 and the empty-password message would be shown.
     */
    private boolean validatePassword() {
        boolean ret = false;
        int strLength = 0;
        try {
            strLength = newPassword.getBytes("gbk").length;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (strLength <= 0) {
            ToastUtils.showToast(this, getString(R.string.pwd_not_null));
        } else if (strLength < 6) {
            ToastUtils.showToast(this, getString(R.string.pwd_short));
        } else if (strLength > 16) {
            ToastUtils.showToast(this, getString(R.string.pwd_long));
        } else if (!confirmPassword.equals(newPassword)) {
            ToastUtils.showToast(this, getString(R.string.pwd_different_setting));
        } else {
            ret = true;
        }
        return ret;
    }

    @Override
    public void onHandleClick(View v) {
        if (v == btnBack) {
            close();
        } else if (v == btnSure) {
            submitPassword();
        } else {
            org.droidparts.util.L.w("unknown view,%s", v.toString());
        }
    }
}
