/*
 * Second registration step, which collects a nickname, a password and its confirmation, and
 * validates them when the complete button is clicked. It then sends them, with the phone number
 * and captcha from the launching Intent, to the registration service on a background thread. The
 * answer comes back as a bus event handled by onRegister, which on success stores the login data
 * and opens CompleteInfoActivity. The nickname, pwd and comfirmpwd fields are shared with
 * FieldTextWatcher, which refreshes them on each edit. checkOut reads them again right before
 * register uses them.
 */
package com.elririo.cydarex20.ui.user.register;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.UserService;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.user.LoginResponse5;
import com.elririo.cydarex20.custom.CustomEditText;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.net.http.RequestParams;
import com.elririo.cydarex20.util.CacheUtil;
import com.elririo.cydarex20.util.CommonUtils;
import com.elririo.cydarex20.util.AppPreferences;
import com.elririo.cydarex20.util.BackgroundExecutor;
import com.elririo.cydarex20.util.ToastUtils;

import java.io.UnsupportedEncodingException;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;

/**
 * 填写密码
 */
public class SetPasswordActivity extends BaseActivity {

    @InjectView(id = R.id.edt_nickname)
    CustomEditText edtNickname;
    @InjectView(id = R.id.edt_pwd)
    CustomEditText edtPwd;
    @InjectView(id = R.id.edt_comfirm_pwd)
    CustomEditText edtComfirmpwd;

    @InjectView(id = R.id.btn_back, click = true)
    private ImageButton btnBack;

    @InjectView(id = R.id.btn_complete, click = true)
    Button btnComplete;

    /**
     * Package-private so FieldTextWatcher can write them; register and onRegister use the values
     * last set by checkOut.
     */
    String nickname;
    String pwd;
    String comfirmpwd;

    /**
     * Taken from the launching Intent's "tel" and "ac" extras in initView; null if an extra is
     * absent.
     */
    private String tel;
    private String captcha;

    private String loginTip = "";

    @Override
    public void onPreInject() {
        super.setContentView(R.layout.activity_register_set_pwd);
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        tel = intent.getStringExtra("tel");
        captcha = intent.getStringExtra("ac");

        edtNickname.addTextChangedListener(new FieldTextWatcher(this, edtNickname));
        edtPwd.addTextChangedListener(new FieldTextWatcher(this, edtPwd));
        edtComfirmpwd.addTextChangedListener(new FieldTextWatcher(this, edtComfirmpwd));

    }

    /**
     * 检查输入
     */
    private boolean checkOut() {
        nickname = edtNickname.getText().toString();
        pwd = edtPwd.getText().toString();
        comfirmpwd = edtComfirmpwd.getText().toString();

        /**
         * 昵称长度为4—16字符
         */
        int charLength = CommonUtils.getDisplayLength(nickname);
        // The nickname must measure 4 to 16 by CommonUtils.getDisplayLength. The first failing
        // check shows its message and returns false, so only one toast appears.
        if (charLength == 0) {
            ToastUtils.show(this, getString(R.string.nickname_not_null));
            return false;
        } else if (charLength < 4) {
            ToastUtils.show(this, getString(R.string.nickname_short));
            return false;
        } else if (charLength > 16) {
            ToastUtils.show(this, getString(R.string.nickname_long));
            return false;
        }

        int pwdLength = 0;
        try {
            // Length is counted in GBK bytes, where an ASCII character takes one byte and a
            // Chinese character two, so "密码abc" counts 7. If the charset is unavailable, pwdLength
            // stays 0 and the empty-password message is shown.
            pwdLength = pwd.getBytes("gbk").length;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        /* 密码为6-16字节 */
        if (pwdLength <= 0) {
            ToastUtils.show(this, getString(R.string.pwd_not_null));
            return false;
        } else if (pwdLength < 6) {
            ToastUtils.show(this, getString(R.string.pwd_short));
            return false;
        } else if (pwdLength > 16) {
            ToastUtils.show(this, getString(R.string.pwd_long));
            return false;
        }

        // Exact string match, reached only after the password length passes.
        if (!comfirmpwd.equals(pwd)) {
            ToastUtils.show(this, getString(R.string.pwd_different_setting));
            return false;
        }

        return true;
    }

    private void register() {
        // Dismissed in onRegister when the register event arrives.
        loadingDialog.show();
        final RequestParams params = new RequestParams();
        params.put("alias", (Object) nickname);
        params.put("password", (Object) pwd);
        params.put("telephone", (Object) tel);
        params.put("captcha", (Object) captcha); // 验证码
        // The network call runs off the UI thread, and its outcome is delivered as the
        // UserService.EVT_REGISTER event rather than returned.
        BackgroundExecutor.getInstance().execute(new Runnable() {

            @Override
            public void run() {
                UserService.register(params);
            }
        });
    }

    @ReceiveEvents(name = "UserService.EVT_REGISTER")
    private void onRegister(String event, Object data) {
        loadingDialog.dismiss();
        LogMessage response = (LogMessage) data;
        // A failed HTTP response carries its own error text; otherwise the data is a Result whose
        // code decides success.
        if (response.getStatus().equals("HTTP_RESPONSE_FAIL")) {
            ToastUtils.show(this, response.getErrorMessage());
        } else {
            Result result = (Result) (response.getData());
            String code = result.getResult();

            if ("RESULT_OK".equals(code)) {
                LoginResponse5 loginResponse = (LoginResponse5) result.getValue();
                loginTip = loginResponse.getTip();

                // On success the response is cached and the user's logo saved, the session is
                // updated, and the phone and password are stored. Then CompleteInfoActivity opens
                // with the nickname and this screen closes.
                CacheUtil.put(loginResponse, "cydarex_login_response");
                CacheUtil.saveLogo(loginResponse.getUser().getLogo());

                AppSession appSession = AppSession.getInstance();
                appSession.setLoginResponse(loginResponse);

                AppPreferences.saveLoginInfo(this, tel, pwd);

                Intent intent = new Intent(this, CompleteInfoActivity.class);
                intent.putExtra("nickname", nickname);
                startActivity(intent);
                close();
            } else {
                // Non-OK codes are turned into a message through ApiConfig.
                ToastUtils.show(this, ApiConfig.getResultMessage(code));
            }
        }
    }

    @Override
    public void onHandleClick(View v) {
        switch (v.getId()) {
        case R.id.btn_back:
            close();
            break;
        case R.id.btn_complete:
            // Registration is sent only when every check in checkOut passes.
            if (checkOut()) {
                register();
            }
            break;
        default:
            break;
        }
    }

}
