/*
 * Runs the login screen for two routes, password and third-party, which both end in the same
 * result handler. The login button checks the trimmed fields and calls the static login, which
 * runs UserBusiness.login on a background executor. The third-party buttons go through
 * ThirdPaltformHelper, which calls back onThirdLogin, and that method runs
 * UserBusiness.thirdLogin. Both routes report through the "UserBusiness.EVT_LOGIN" event to
 * onLogin, which caches the response, saves credentials and then calls jumpActivity. Static fields
 * hold the dialog, the input fields, the helper, the credentials and loginType, so the static
 * entry points login and weixinAuth work only after initView has run.
 */
package com.elririo.cydarex20.ui.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.frontia.Frontia;
import com.baidu.frontia.api.FrontiaAuthorization;
import com.igexin.sdk.PushManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.elririo.cydarex20.ActivityStack;
import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.QKApplication;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.business.user.UserBusiness;
import com.elririo.cydarex20.bean.common.OperateCount;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.user.LoginResponse;
import com.elririo.cydarex20.evenbus.CydarexEvent;
import com.elririo.cydarex20.custom.AnimateFirstDisplayListener;
import com.elririo.cydarex20.custom.CircleImageView;
import com.elririo.cydarex20.custom.CustomEditText;
import com.elririo.cydarex20.custom.LoadingDialog;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.util.CacheUtil;
import com.elririo.cydarex20.util.CommonUtils;
import com.elririo.cydarex20.manager.AccountManager;
import com.elririo.cydarex20.util.AppPreferences;
import com.elririo.cydarex20.util.OperateCountReporter;
import com.elririo.cydarex20.util.BackgroundExecutor;
import com.elririo.cydarex20.utils.ThirdPaltformHelper;
import com.elririo.cydarex20.util.ToastUtils;
import com.elririo.cydarex20.ui.main.TabMainActivity;
import com.elririo.cydarex20.ui.mine.BoundTelphoneActivity;
import com.elririo.cydarex20.ui.user.register.AcActivity;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;

public class LoginActivity extends BaseActivity implements ThirdPaltformHelper.OnThirdPlatformListener{

    /**
     * With click = true each tap reaches onHandleClick, which switches on the view id.
     */
    @InjectView(click = true, id = R.id.btn_login)
    private static Button btnLogin;//登录
    @InjectView(click = true, id = R.id.btn_register)
    private TextView btnRegister;//立即注册
    @InjectView(click = true, id = R.id.tv_forget_pwd)
    private TextView tvForgetPwd;//忘记密码
    @InjectView(id = R.id.iv_profile)
    CircleImageView ivProfile;//头像
    /**
     * Static so the static login and the text watcher can reach the field without an instance.
     */
    @InjectView(id = R.id.edt_account)
    static CustomEditText edtAccount;//账号
    /**
     * Read by the static login, which moves the cursor to the end of the password.
     */
    @InjectView(id = R.id.edt_pwd)
    static CustomEditText edtPwd;//密码

    @InjectView(click = true, id = R.id.btn_weixin_login)
    private ImageView btnWeixinLogin;
    @InjectView(click = true, id = R.id.btn_qq_login)
    private ImageView btnQQLogin;
    @InjectView(click = true, id = R.id.btn_sina_login)
    private ImageView btnSinaLogin;

    /**
     * Taken from the "isForResult" intent extra, default false, and checked only by jumpActivity.
     */
    private boolean isForResult = false;

    /**
     * Static so weixinAuth can reach it; each initView replaces it with a helper bound to the
     * newest activity.
     */
    private static ThirdPaltformHelper thirdPaltformHelper;
    private FrontiaAuthorization mAuthorization;
    /**
     * Written by onHandleClick and login, read by the background task and by onLogin, which saves
     * the pair only when both are non-empty.
     */
    static String account = "";//账号
    static String pwd = "";//密码
    private String headUrl;//头像地址
    /**
     * Filled from the login response and passed to the main tab screen as the "loginTip" extra.
     */
    private String loginTip = "";//登陆提示
    AnimateFirstDisplayListener animateFirstDisplayListener;
    private DisplayImageOptions displayImageOptions;

    private static LoadingDialog loadingDialog;
    /**
     * Holds "cydarex" for password logins or the value passed to onThirdLogin; onLogin calls
     * equals on it, so a login call must set it before the event arrives.
     */
    private static String loginType;

    //第三方登录的参数，登录成功后保存
    private String openId;
    /**
     * Set by onThirdLogin and written to preferences by onLogin only when loginType is not
     * "cydarex".
     */
    private String name;
    private String unionid;
    private String gender;

    @Override
    public void onPreInject() {
        super.setContentView(R.layout.activity_login);
    }

    @Override
    protected void initView() {
        isForResult = getIntent().getBooleanExtra("isForResult", false);

        // Created before the helper so the same dialog is shared with it and shown by the static
        // login.
        loadingDialog = new LoadingDialog(this);
        edtAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon shows once the text has at least one character. Deleting the last
                // character also resets the avatar to default_profile.
                boolean isVisible = false;
                if (edtAccount.getText().toString().length() >= 1) {
                    isVisible = true;
                }
                edtAccount.setClearDrawableVisible(isVisible);
                if (!isVisible) {
                    imageLoader.displayImage("drawable://" + R.drawable.default_profile, ivProfile, null, animateFirstDisplayListener);
                }
            }
        });
        //账号
        edtAccount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Both focus listeners run the same code and branch on the view. A focused account
                // field gets the login_me icon and, if it has text, the clear icon. A focused
                // password field gets password02, and losing focus restores account or password.
                if(hasFocus){
                    if(view.equals(edtAccount)){
                        changeLeftImg(R.drawable.login_me, edtAccount);
                        if (edtAccount.getText().toString().length() >= 1) {
                            edtAccount.setClearDrawableVisible(true);
                        }
                    } else {
                        changeLeftImg(R.drawable.password02, edtPwd);
                    }
                } else {
                    if(view.equals(edtAccount)){
                        changeLeftImg(R.drawable.account, edtAccount);
                    } else {
                        changeLeftImg(R.drawable.password, edtPwd);
                    }

                }
            }
        });
        //密码
        edtPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if(hasFocus){
                    if(view.equals(edtAccount)){
                        changeLeftImg(R.drawable.login_me, edtAccount);
                        if (edtAccount.getText().toString().length() >= 1) {
                            edtAccount.setClearDrawableVisible(true);
                        }
                    } else {
                        changeLeftImg(R.drawable.password02, edtPwd);
                    }
                } else {
                    if(view.equals(edtAccount)){
                        changeLeftImg(R.drawable.account, edtAccount);
                    } else {
                        changeLeftImg(R.drawable.password, edtPwd);
                    }

                }
            }
        });

        String lastAccount = AppPreferences.getAccount(this);
        // Pre-fills the last saved account and puts the cursor after it; for "abc" the cursor goes
        // to 3.
        edtAccount.setText(lastAccount);
        edtAccount.setSelection(lastAccount.length());

        animateFirstDisplayListener = new AnimateFirstDisplayListener();
        displayImageOptions = CommonUtils.getImageOptions(R.drawable.default_profile);

        String cachedHeadUrl = CacheUtil.getCachedHeadUrl();

        //如果没有缓存过头像或者没有缓存过登陆名，则显示默认头像
        if (org.droidparts.util.Strings.isEmpty(cachedHeadUrl) || org.droidparts.util.Strings.isEmpty(lastAccount)) {
            // The default avatar is shown when either the cached head URL or the last account is
            // empty.
            imageLoader.displayImage("drawable://" + R.drawable.default_profile, ivProfile, null, animateFirstDisplayListener);
        } else {
            // Loads the cached avatar URL with options built from default_profile.
            imageLoader.displayImage(cachedHeadUrl, ivProfile, displayImageOptions, animateFirstDisplayListener);
        }

        // Kept both for the helper and for forwarding activity results in onActivityResult.
        mAuthorization = Frontia.getAuthorization();
        thirdPaltformHelper = new ThirdPaltformHelper(this, mAuthorization, "login", loadingDialog);
        // Registers this activity so the helper reports sign-in data through onThirdLogin.
        thirdPaltformHelper.setOnThirdPlatformListener(this);
    }

    @Override
    public void onHandleClick(View v) {
        switch (v.getId()) {
            case R.id.btn_register:
                startActivity(new Intent(this, AcActivity.class));
                break;
            case R.id.btn_login:
                // Both values are trimmed, so "  bob " is sent as "bob". check shows a toast for
                // the first empty field and blocks the login.
                account = edtAccount.getText().toString().trim();
                pwd = edtPwd.getText().toString().trim();
                if (check(account, pwd)) {
                    login(this, account, pwd);
                }
                break;
            case R.id.tv_forget_pwd:
                Intent intent = new Intent(this, BoundTelphoneActivity.class);
                // The "resetPwd" action tells the bound-phone screen to run the password-reset
                // flow.
                intent.putExtra("action", "resetPwd");
                startActivity(intent);
                break;
            case R.id.btn_weixin_login:
                thirdPaltformHelper.sendWeixinAuthRequest();
                break;
            case R.id.btn_qq_login:
                thirdPaltformHelper.qqLogin();
                break;
            case R.id.btn_sina_login:
                thirdPaltformHelper.sinaLogin();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and exits through ActivityStack with code 0; other keys get the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ActivityStack.getInstance().exit(this, 0);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // Closes the dialog when the screen leaves the foreground, so it is not left showing over
        // another activity.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onPause();
    }


    private boolean check(String account, String pwd) {
        // The account is checked before the password, so when both are empty only the account
        // toast appears. The result is true only when both are non-empty.
        boolean isOk = false;
        if (org.droidparts.util.Strings.isEmpty(account)) {
            ToastUtils.show(this, R.string.account_is_empty);
        } else if (org.droidparts.util.Strings.isEmpty(pwd)) {
            ToastUtils.show(this, R.string.pwd_is_empty);
        } else {
            isOk = true;
        }
        return isOk;
    }

    /**
     * Stores the credentials in the static fields before the background task runs. The task reads
     * those fields rather than its parameters, so a second call before it runs sends the newer
     * pair. It needs initView to have set loadingDialog and edtPwd first.
     */
    public static void login(final Context context, String account, String pwd) {
        LoginActivity.account = account;
        LoginActivity.pwd = pwd;
        // Marks a password login. onLogin compares loginType with "cydarex" to decide whether
        // third-party parameters are saved.
        loginType = "cydarex";//登录类型，分为第三方和趣览

        // The dialog stays up until onLogin or onPause dismisses it.
        loadingDialog.show(R.string.logining);
        edtPwd.setSelection(edtPwd.getText().length());

        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                //获取个推ClientID，随登录请求一起上传
                String clientid = PushManager.getInstance().getClientid(context);
                // The push client id is read on the worker thread and sent with the device id in
                // the same request.
                UserBusiness.login(LoginActivity.account, LoginActivity.pwd, QKApplication.deviceId, clientid);
            }
        });
    }

    @ReceiveEvents(name = "UserBusiness.EVT_LOGIN")
    private void onLogin(String fromClass, Object object) {
        // The dialog is dismissed first, whatever the outcome of the event.
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        CydarexEvent event = (CydarexEvent) object;
        // A transport failure shows the event message. Otherwise the data is cast to Result, and
        // any code other than "RESULT_OK" is shown as the text that ApiConfig maps it to.
        if (event.getStatus().equals("HTTP_RESPONSE_FAIL")) {
            ToastUtils.show(this, event.getMessage());
        } else {
            Result result = (Result) event.getData();
            if("RESULT_OK".equals(result.getResult())) {
                LoginResponse response = (LoginResponse) result.getValue();
                loginTip = response.getTip();

                // The response goes to the cache, the logo cache and AppSession before
                // jumpActivity, which reads the user id and encoded password from AppSession.
                CacheUtil.save(response, "cydarex_login_response");
                CacheUtil.saveLogo(response.getUser().getLogo());
                AppSession.getInstance().save(response);

                //如果账号密码不为空
                if (!org.droidparts.util.Strings.isEmpty(account) && !org.droidparts.util.Strings.isEmpty(pwd)) {
                    AppPreferences.saveAccount(this, account, pwd);
                }

                // For third-party logins, the account pair saved just above is then replaced by
                // empty strings.
                if (!loginType.equals("cydarex")) {
                    //存储第三方登录所需参数
                    AppPreferences.saveThirdLogin(this, openId, name, headUrl, gender, unionid, loginType);
                    AppPreferences.saveAccount(this, "", "");//清空账号密码信息
                }


                jumpActivity();


            } else {
                ToastUtils.show(this, ApiConfig.getResultMessage(result.getResult()));
            }
        }
    }

    /**
     * Static entry point used outside this activity. It relies on the helper created by the most
     * recent initView.
     */
    public static void weixinAuth(String code) {
        thirdPaltformHelper.onWeixinAuthSuccess(code);
    }

    /**
     * 第三方登录
     */
    @Override
    public void onThirdLogin(final String openId, final String name, final String headUrl, final String gender, final String unionid, final String loginType) {
        // The sign-in data is kept in fields so onLogin can save it once the server confirms the
        // login.
        this.openId = openId;
        this.name = name;
        this.headUrl = headUrl;
        this.gender = gender;
        this.unionid = unionid;
        LoginActivity.loginType = loginType;

        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                //获取个推ClientID，随登录请求一起上传
                String clientid = PushManager.getInstance().getClientid(LoginActivity.this);
                // Runs on the worker thread with the same push client id and device id as the
                // password route.
                UserBusiness.thirdLogin(openId, name, headUrl, gender, QKApplication.deviceId, clientid, unionid, loginType);
            }
        });
    }

    @Override
    public void onBoundThirdPlatform(String openId, String nickName, String gender, String genderText, String headUrl, String loginType) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results to the authorization object so third-party sign-in flows can
        // finish. Any exception it throws is logged and the loading dialog is closed.
        if(mAuthorization != null) {
            try{
                mAuthorization.onActivityResult(requestCode, resultCode, data);
            }catch(Exception e){
                Log.w("LoginActivity", "third-party authorization result failed", e);
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        }
    }

    private void jumpActivity() {
        // A caller that asked for a result gets RESULT_OK and this screen closes. Otherwise the
        // main tab screen opens with CLEAR_TOP, the login tip and a slide-up animation.
        if (isForResult) {
            setResult(RESULT_OK);
            this.close();
        } else {
            Intent intent = new Intent(this, TabMainActivity.class);//跳转到主页
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("loginTip", loginTip);
            startActivity(intent);
            overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);

            // Without a chat login, the chat server login is made with the new user.
            if (!AccountManager.getInstance().isLoggedIn()) {
                // The user id is turned into a string by concatenation with "".
                AccountManager.getInstance().login(AppSession.getInstance().getUser().getId() + "", AppSession.getInstance().getUser().getEncodePassword());
            }
            // Counts the login under WHAT_LOGIN_USERS before the screen closes.
            OperateCountReporter.report(OperateCount.WHAT_LOGIN_USERS);
            this.close();

        }
    }

    /**
     * 修改输入框的左侧图片
     */
    final void changeLeftImg(int leftImgRes, EditText mEditText){


        // Both focus listeners call this to swap a field's left icon between its idle and focused
        // images.
        Drawable drawable = getResources().getDrawable(leftImgRes);
        /// 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // Only the left slot gets the drawable; the top, right and bottom slots are set to null.
        mEditText.setCompoundDrawables(drawable, null, null, null);
    }
}
