/*
 * Acts as the entry login screen. On opening, it closes any TabMainActivity, clears the session
 * and logs out. It hides the WeChat option when WeChat is not installed and shows the cached
 * profile image. Password login is handed to LoginSecondActivity. WeChat login runs through a
 * ThirdPaltformHelper, which calls back onThirdLogin; that stores the third-party identity and
 * sends UserService.weixinLogin. The login response event caches the result, saves third-party
 * credentials when loginType is not "cydarex", and enters the main screen. The app init event
 * fills the session's init data, falling back to cached data when the request fails.
 */
package com.elririo.cydarex20.ui.user;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.frontia.Frontia;
import com.baidu.frontia.api.FrontiaAuthorization;
import com.igexin.sdk.PushManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elririo.cydarex20.QKApplication;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.UserService;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.ActivityStack;
import com.elririo.cydarex20.bean.common.AppVersion;
import com.elririo.cydarex20.bean.common.InitData;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.user.LoginResponse5;
import com.elririo.cydarex20.bean.user.User;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.manager.AccountManager;
import com.elririo.cydarex20.custom.CircleImageView;
import com.elririo.cydarex20.custom.ImageDisplayListener;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.util.CacheUtil;
import com.elririo.cydarex20.util.AppPreferences;
import com.elririo.cydarex20.util.CommonUtils;
import com.elririo.cydarex20.util.ToastUtils;
import com.elririo.cydarex20.utils.ThirdPaltformHelper;
import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.ui.main.TabMainActivity;
import com.elririo.cydarex20.ui.user.register.AcActivity;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.L;
import org.droidparts.util.Strings;

/**
 * 功能：登陆模块
 *
 */
public class LoginMainActivity extends BaseActivity implements ThirdPaltformHelper.OnThirdPlatformListener {

    private String account = "";
    private String password = "";

    @InjectView(click = true, id = R.id.rl_weix_login)
    private RelativeLayout rlWeixlogin;


    @InjectView(click = true, id = R.id.rl_cydarex_login)
    private RelativeLayout rlQukanlogin;


    @InjectView(click = true, id = R.id.tv_register)
    private TextView tvRegister;

    @InjectView(id = R.id.iv_profile)
    private CircleImageView ivProfile;

    /**
     * Static so that the static weixinAuth can reach the helper of the live instance. It is set in
     * initView and cleared in onDestroy.
     */
    private static ThirdPaltformHelper weixinAuthHelper;
    /**
     * Defaults to "cydarex" and is replaced by the type passed to onThirdLogin. onLogin compares
     * it with "cydarex" to decide whether third-party credentials are saved.
     */
    private String loginType = "cydarex";

    private String thirdPlatformId;
    private String thirdAccessToken;
    private String thirdUnionId;
    private String thirdNickname;
    private int thirdGenderCode;
    private String thirdGender;


    private FrontiaAuthorization frontiaAuth;
    AppVersion appVersion;

    @Override
    public void onPreInject() {
        super.setContentView(R.layout.activity_login_main);
    }

    @Override
    protected void initView() {

        // The WeChat login row is only kept when the WeChat app is installed on the device.
        if (!QKApplication.weixinApi.isWXAppInstalled()) {
            rlWeixlogin.setVisibility(View.GONE);
        }


        ImageDisplayListener listener = new ImageDisplayListener();
        DisplayImageOptions options = CommonUtils.getImageOptions(R.drawable.logo_5_0);
        String imgUrl = CacheUtil.getProfileLogo();
        if (!Strings.isEmpty(imgUrl)) {
            ImageLoader.getInstance().displayImage(imgUrl, ivProfile, options, listener);
        } else {
            // 无缓存头像时显示本地图片
            ImageLoader.getInstance().displayImage("drawable://" + R.drawable.default_profile, ivProfile, null, listener);
        }

        this.frontiaAuth = Frontia.getAuthorization();
        // The helper receives the shared loadingDialog and this activity as its listener, so its
        // results arrive in onThirdLogin.
        weixinAuthHelper = new ThirdPaltformHelper(this, frontiaAuth, "login", loadingDialog);
        weixinAuthHelper.setOnThirdPlatformListener(this);

        // These three calls run on every initView, so this screen always begins signed out, with
        // no main tab screen left underneath it.
        ActivityStack.getInstance().finishActivity(TabMainActivity.class);
        AppSession.getInstance().clear();
        AccountManager.getInstance().logout();

        if (AppSession.getInstance().getInitData() == null) {
        }
    }

    @ReceiveEvents(name = "MiscService.EVT_INIT")
    private void onAppInit(String eventName, Object eventData) {

        // An HTTP failure falls back to the init data and version that were cached on disk.
        LogMessage respEvt = (LogMessage) eventData;
        if (respEvt.getStatus().equals("HTTP_RESPONSE_FAIL")) {
            String msg = respEvt.getErrorMessage();
            ToastUtils.show(LoginMainActivity.this, msg);
            InitData initData = (InitData) CacheUtil.readObject("cydarex_initdata");
            appVersion = (AppVersion) CacheUtil.readObject("cydarex_version");

            // With no cached init data the app cannot continue, so this screen closes. With cached
            // data, it goes straight to the main screen.
            if (initData == null) {
                close();
            } else {
                ImageLoader.getInstance().loadImage(initData.getCydarex_logo(), null);
                AppSession.getInstance().setInitData(initData);
                enterMainScreen();
            }
        } else {
            @SuppressWarnings("unchecked")
            Result<InitData> result = (Result<InitData>) respEvt.getData();
            String retCode = result.getResult();
            if (!"RESULT_OK".equals(retCode)) {
                String errMsg = ApiConfig.getResultMessage(retCode);
                ToastUtils.show(LoginMainActivity.this, errMsg);
                close();
            } else {
                InitData initData = result.getValue();
                ImageLoader.getInstance().loadImage(initData.getCydarex_logo(), null);
                // Cached under the same key that the failure branch above reads, so a later failed
                // init can reuse it. This branch sets the session but does not open the main
                // screen.
                CacheUtil.saveObject(initData, "cydarex_initdata");


                AppSession.getInstance().setInitData(initData);
                // appVersion is only assigned in the failure branch, so here it is non-null only
                // if an earlier init on this instance failed and found a cached version.
                if (appVersion != null) {
                    AppSession.getInstance().setAppVersion(appVersion);
                }

            }
        }

    }


    @Override
    public void onHandleClick(View v) {
        if (v == rlWeixlogin) {
            weixinAuthHelper.sendWeixinAuthRequest();
        } else if (v == rlQukanlogin) {
            Intent intentEmail = new Intent(this, LoginSecondActivity.class);
            intentEmail.putExtra("Type", "cydarex login");
            startActivity(intentEmail);
        } else if (v == tvRegister) {
            startActivity(new Intent(this, AcActivity.class));
        } else {
            L.w("unknown view,%s", v.toString());
        }
    }

    @Override
    public void onBoundThirdPlatform(String platformId, String accessToken,
                                     String nickname, String gender, String unionId, String type) {

    }

    /**
     * Forwards a WeChat authorization result to the current helper. When no instance is alive, the
     * helper is null and the call does nothing.
     */
    public static void weixinAuth(String type) {

        if (weixinAuthHelper != null) {
            weixinAuthHelper.onWeixinAuthSuccess(type);
        }
    }

    @Override
    protected void onDestroy() {
        // Clearing the static reference here makes later weixinAuth calls no-ops.
        weixinAuthHelper = null;
        super.onDestroy();
    }


    @Override
    public void onThirdLogin(String platformId, final String accessToken, String userName,
                             String gender, String unionId, String type) {
        // These values are kept because onLogin needs them later, when the asynchronous response
        // arrives, to save the third-party login.
        this.thirdPlatformId = platformId;
        this.thirdAccessToken = accessToken;
        this.thirdNickname = userName;
        this.thirdUnionId = unionId;
        // The gender is sent to the server as an int but saved to preferences as the original
        // string. A non-numeric gender throws NumberFormatException here, before any request is
        // sent.
        this.thirdGenderCode = Integer.parseInt(gender);
        this.thirdGender = gender;

        this.loginType = type;

        // The push client id is included in the login request.
        String clientId = PushManager.getInstance().getClientid(this);
        L.d("client id=%s", clientId);

        UserService.weixinLogin(unionId, thirdGenderCode, this.thirdPlatformId, accessToken, userName, clientId);

    }


    @ReceiveEvents(name = "UserService.EVT_USER_WEIXIN_LOGIN")
    private void onLogin(String eventName, Object eventData) {
        // The dialog is dismissed before the status is checked, so it closes on every outcome.
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        LogMessage respEvt = (LogMessage) eventData;
        if (respEvt.getStatus().equals("HTTP_RESPONSE_FAIL")) {
            String msg = respEvt.getErrorMessage();
            ToastUtils.show(LoginMainActivity.this, msg);
        } else {
            @SuppressWarnings("unchecked")
            Result<LoginResponse5> result = (Result<LoginResponse5>) respEvt.getData();
            String retCode = result.getResult();
            if (!"RESULT_OK".equals(retCode)) {
                String errMsg = ApiConfig.getResultMessage(retCode);
                ToastUtils.show(LoginMainActivity.this, errMsg);
            } else {
                LoginResponse5 loResp = result.getValue();
                if (loResp == null) {
                    ToastUtils.show(LoginMainActivity.this, "登陆失败！");
                } else {

                    // Stored under the same cache key that LoginSecondActivity uses, and the
                    // user's logo is saved for the profile image shown in initView.
                    CacheUtil.saveObject(loResp, "cydarex_login_response5");
                    CacheUtil.saveProfileLogo(loResp.getUser().getLogo());
                    AppSession.getInstance().setLoginResponse(loResp);
                    // account and password keep their initial empty strings in the code shown, so
                    // this save only happens if something sets them.
                    if (!Strings.isEmpty(this.account) && !Strings.isEmpty(this.password)) {
                        AppPreferences.saveAccount(this, this.account, this.password);
                    }

                    // A third-party login stores its platform id, token, nickname, gender, union
                    // id and type. The stored account and password are then overwritten with empty
                    // strings.
                    if (!loginType.equals("cydarex")) {

                        AppPreferences.saveThirdLogin(this, this.thirdPlatformId, this.thirdAccessToken,
                                this.thirdNickname, this.thirdGender, this.thirdUnionId, this.loginType);
                        AppPreferences.saveAccount(this, "", "");
                    }
                    enterMainScreen();
                }
            }
        }
    }


    private void enterMainScreen() {
        // When AccountManager is not yet logged in and the session holds a user, it logs in with
        // the user id as a string, so id 42 becomes "42".
        if (!AccountManager.getInstance().isLoggedIn()) {
            User user = AppSession.getInstance().getUser();
            if (user != null) {
                AccountManager.getInstance().login(user.getId() + "", user.getEncodePassword());
            }
        }

        Intent intent = new Intent(LoginMainActivity.this, TabMainActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing TabMainActivity.
        // "isfrom" is set to "weix" on every path through this method, including the init
        // fallback.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("loginTip", AppSession.getInstance().getLoginTip());
        intent.putExtra("isfrom", "weix");
        startActivity(intent);
        // The slide-up transition applies to the startActivity call just before it, and then this
        // screen is closed.
        overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
        close();
    }


}
