/*
 * Provides the account and password login form. initView prefills the saved account. On tapping
 * login, the trimmed input is checked by validateInput, then login stores it, shows the loading
 * dialog and sends UserService.login with the push client id. The "UserService.EVT_USER_LOGIN"
 * event handler caches the response, saves the account and password, and opens TabMainActivity.
 * Other taps open the forgotten-password screen or close the form.
 */
package com.elririo.cydarex20.ui.user;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.UserService;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.user.LoginResponse5;
import com.elririo.cydarex20.bean.user.User;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.manager.AccountManager;
import com.elririo.cydarex20.custom.CustomEditText;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.util.CacheUtil;
import com.elririo.cydarex20.util.AppPreferences;
import com.elririo.cydarex20.util.ToastUtils;
import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.ui.main.TabMainActivity;
import com.elririo.cydarex20.ui.user.register.ForgetPwdActivity;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.L;
import org.droidparts.util.Strings;

/**
 * 类名：LoginSecondActivity
 * 功能：登陆界面
 *
 */
public class LoginSecondActivity extends BaseActivity {

    @InjectView(id = R.id.edt_account)
    private CustomEditText edtAccount;


    @InjectView(id = R.id.edt_pwd)
    private CustomEditText edtPwd;


    @InjectView(click = true, id = R.id.btn_login)
    private TextView btnLogin;

    /**
     * Holds the "Type" intent extra, which LoginMainActivity sets to "cydarex login".
     */
    public String type;

    String savedAccount;

    @InjectView(click = true, id = R.id.tv_forget_pwd)
    private TextView tvForgetPwd;


    @InjectView(click = true, id = R.id.iv_close)
    private ImageButton ivClose;


    /**
     * Kept in fields because onLogin reads them when the asynchronous response arrives, to decide
     * whether to save them.
     */
    private String account = "";
    private String password = "";

    @Override
    public void onPreInject() {
        super.setContentView(R.layout.activity_login_input);
    }

    @Override
    protected void initView() {
        System.gc();
        type = this.getIntent().getStringExtra("Type");
        savedAccount = AppPreferences.getAccount(this);
        // AppPreferences.getAccount must return non-null here, since length() is called on it.
        // That call places the cursor after the prefilled text.
        edtAccount.setText(savedAccount);
        edtAccount.setSelection(savedAccount.length());

    }


    /**
     * Returns true only when both values are non-empty. The account is checked first, so when both
     * are empty only the account message is shown. Because input is trimmed before this call, an
     * account of "  " counts as empty.
     */
    private boolean validateInput(String account, String password) {
        boolean iserr = false;
        if (Strings.isEmpty(account)) {
            ToastUtils.show(LoginSecondActivity.this, R.string.account_is_empty);
        } else if (Strings.isEmpty(password)) {
            ToastUtils.show(LoginSecondActivity.this, R.string.pwd_is_empty);
        } else
            iserr = true;

        return iserr;

    }

    /**
     * The context is only used to obtain the push client id. The loading dialog shown here is
     * dismissed in onLogin.
     */
    public void login(Context context, String account, String password) {
        this.account = account;
        this.password = password;

        String clientId = PushManager.getInstance().getClientid(context);
        L.d("client id=%s", clientId);

        loadingDialog.showWithMessage(R.string.logining);
        UserService.login(this.account, this.password, clientId);
    }


    @ReceiveEvents(name = "UserService.EVT_USER_LOGIN")
    private void onLogin(String eventName, Object eventData) {
        // The dialog is dismissed first, so it closes whether the login succeeds or fails.
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        LogMessage respEvt = (LogMessage) eventData;

        if (respEvt.getStatus().equals("HTTP_RESPONSE_FAIL")) {
            ToastUtils.show(LoginSecondActivity.this, respEvt.getErrorMessage());
        } else {
            @SuppressWarnings("unchecked")
            Result<LoginResponse5> result = (Result<LoginResponse5>) respEvt.getData();
            String retCode = result.getResult();
            if (!"RESULT_OK".equals(retCode)) {
                ToastUtils.show(LoginSecondActivity.this, ApiConfig.getResultMessage(retCode));
            } else {
                LoginResponse5 loResp = result.getValue();
                if (loResp == null) {
                    ToastUtils.show(LoginSecondActivity.this, "登陆失败！");
                } else {
                    // Cached under the same key that LoginMainActivity uses for WeChat logins, and
                    // the user's logo is stored for the login screen's profile image.
                    CacheUtil.saveObject(loResp, "cydarex_login_response5");
                    CacheUtil.saveProfileLogo(loResp.getUser().getLogo());
                    AppSession.getInstance().setLoginResponse(loResp);
                    // The account and password are saved only when both are non-empty. When login
                    // was reached through the button, both have already passed validateInput.
                    if (!Strings.isEmpty(this.account) && !Strings.isEmpty(this.password)) {
                        AppPreferences.saveAccount(this, this.account, this.password);
                    }
                    enterMainScreen();
                }
            }
        }
    }


    private void enterMainScreen() {
        // When AccountManager is not logged in and the session has a user, it logs in with the
        // user id as a string and the user's encoded password.
        if (!AccountManager.getInstance().isLoggedIn()) {
            User user = AppSession.getInstance().getUser();
            if (user != null) {
                AccountManager.getInstance().login(user.getId() + "", user.getEncodePassword());

            }
        }
        Intent intent = new Intent(this, TabMainActivity.class);
        // Unlike LoginMainActivity, this passes only the login tip and no "isfrom" extra. This
        // screen then closes after the transition is set.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("loginTip", AppSession.getInstance().getLoginTip());
        startActivity(intent);
        overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
        close();
    }


    @Override
    public void onHandleClick(View v) {
        if (v == btnLogin) {
            // Both fields are trimmed before validation, so surrounding spaces are neither checked
            // nor sent.
            account = edtAccount.getText().toString().trim();
            password = edtPwd.getText().toString().trim();

            if (this.validateInput(account, password)) {
                this.login(LoginSecondActivity.this, account, password);
            }
        } else if (v == tvForgetPwd) {
            startActivity(new Intent(this, ForgetPwdActivity.class));
        } else if (v == ivClose) {
            close();
        } else {
            L.w("unknown view,%s", v.toString());
        }
    }
}
