/*
 * Drives third-party login or account binding through WeChat, QQ and Weibo. Each entry method
 * (weixL, qqL, sinaL) records loginType and starts that SDK's authorization; WeChat is started
 * only if its app is installed. Results come back through listener objects that hold this
 * activity. They fill the shared openId, name, headUrl, gender and unionid fields, then call
 * UserService login or bind depending on isLogin. WeChat's code-to-token and token-to-profile
 * steps arrive as bus events handled here. initAuth must run before sinaL, because it creates the
 * SsoHandler; it also reads the push client id sent with login requests.
 */
package com.elririo.cydarex20;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.igexin.sdk.PushManager;
import com.elririo.cydarex20.api.UserService;
import com.elririo.cydarex20.bean.user.GetWeixinAccessToken;
import com.elririo.cydarex20.bean.user.WeixinUserInfo;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.sinaapi.base.SinaUsersApi;
import com.elririo.cydarex20.util.ToastUtils;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.net.RequestListener;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.util.L;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {
    public Oauth2AccessToken mAccessToken;
    public SinaUsersApi mUsersAPI;
    public SsoHandler mSsoHandler;
    /**
     * Holds "cydarex" until one of the three entry methods overwrites it with the provider chosen.
     */
    public String loginType = "cydarex";

    /**
     * isLogin set here selects login versus bind in every result path: WeChat below, and the QQ
     * and Weibo listeners.
     */
    protected void initAuth(boolean isLogin) {
        L.d("==================>ShareBaseActivity onPostCreate!");
        this.isLogin = isLogin;
        AuthInfo authInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "https://openapi.baidu.com/social/oauth/2.0/receiver",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write"
        );
        mSsoHandler = new SsoHandler(this, authInfo);
        // clientId is passed only to the login calls, never to the bind calls.
        clientId = PushManager.getInstance().getClientid(this);
    }

    public String clientId;
    public boolean isLogin = true;


    @Override
    protected void initView() {

    }

    public void weixL() {
        loginType = "weixin";
        if (!QKApplication.weixinApi.isWXAppInstalled()) {
            ToastUtils.showToast(this, "未安装微信！");
        } else {
            WxgetCmd("snsapi_userinfo");
        }
    }

    public void sinaL() {
        loginType = "sina";
        mSsoHandler.authorize(new SinaAuthListener(this));
    }


    @Override
    protected void onHandleClick(View v) {

    }


    /**
     * The same listener instance is handed to both login and onActivityResult, so the QQ result is
     * delivered to it.
     */
    public IUiListener loginListener = new QqLoginListener(this);

    public void qqL() {
        loginType = "qq";
        QKApplication.tencentApi.login(this, "all", loginListener);
    }

    /**
     * The request carries the given scope and the fixed state "wxrq"; sendReq hands it to the
     * WeChat app.
     */
    public void WxgetCmd(String info) {
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = info;
        req.state = "wxrq";
        QKApplication.weixinApi.sendReq(req);
    }

    /**
     * Passes a WeChat authorization code to UserService to request an access token; the reply
     * arrives as the EVT_GET_WEIXINACCESSTOKEN event handled below.
     */
    public static void weixinAuth(String code) {
        UserService.requestWeixinAccessToken(code);
    }

    public String openId;
    public String name;
    public String headUrl;
    public String gender;
    public int sex;
    public String unionid;
    public String type;
    /**
     * Package-private so FetchSinaUserTask can pass it as the callback for the Weibo profile
     * request.
     */
    RequestListener sinaRequestListener = new SinaUserInfoListener(this);

    @ReceiveEvents(name = "UserService.EVT_GET_WEIXINACCESSTOKEN")
    private void onGetWeixinLoginAccessToken(String sink, Object data) {
        LogMessage message = (LogMessage) data;
        // A failure event carries its toast text in the category; on success the token and openid
        // are used at once to request the WeChat profile.
        if (message.getMessage().equals("HTTP_RESPONSE_FAIL")) {
            ToastUtils.showToast(this, message.getCategory());
        } else {
            GetWeixinAccessToken getWeixinAccessToken = (GetWeixinAccessToken) message.getData();
            UserService.requestWeixinUserInfo(getWeixinAccessToken.getAccess_token(), getWeixinAccessToken.getOpenid());
        }
    }

    @ReceiveEvents(name = "UserService.EVT_QUERY_WEIXIN_USERINFO")
    private void onQueryWeixinUserInfo(String sink, Object data) {
        LogMessage message = (LogMessage) data;
        if (message.getMessage().equals("HTTP_RESPONSE_FAIL")) {
            loadingDialog.dismiss();
            ToastUtils.showToast(this, message.getCategory());
        } else {
            WeixinUserInfo obj = (WeixinUserInfo) message.getData();
            openId = obj.getOpenid();
            name = obj.getNickname();
            headUrl = obj.getHeadimgurl();
            unionid = obj.getUnionid();
            // gender stores the numeric sex as text, while the login and bind calls receive the
            // int itself.
            gender = String.valueOf(obj.getSex());
            int sex = obj.getSex();
            if (isLogin) {
                UserService.weixinLogin(unionid, sex, openId, name, headUrl,clientId);
            } else {
                UserService.weixinBind(unionid, sex, openId, name, headUrl);
            }
        }
    }


    /**
     * Returns false without a toast when no Tencent instance exists; it returns true only when the
     * session is valid and an openId is set, and shows a toast otherwise.
     */
    public static boolean ready(Context context) {
        boolean ready = false;
        if (QKApplication.tencentApi != null) {
            ready = QKApplication.tencentApi.isSessionValid()
                    && QKApplication.tencentApi.getQQToken().getOpenId() != null;
            if (!ready)
                Toast.makeText(context, "login and get openId first, please!", Toast.LENGTH_SHORT)
                        .show();
        }
        return ready;
    }

    public void initOpenidAndToken(JSONObject jsonObject) {
        try {
            // getString throws when a key is absent, so a response missing any of the three fields
            // lands in the catch; the token is stored only when all three are non-empty.
            String token = jsonObject.getString("access_token");
            String expires = jsonObject.getString("expires_in");
            String openId = jsonObject.getString("openid");
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires) && !TextUtils.isEmpty(openId)) {
                QKApplication.tencentApi.setAccessToken(token, expires);
                QKApplication.tencentApi.setOpenId(openId);
            }
        } catch (Exception e) {
            Log.e("LoginActivity", "QQ login response could not be read", e);
            ToastUtils.showToast(this, "QQ登录失败！");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        L.d("=====================>requestCode,resultCode,data" + requestCode + "," + resultCode + "," + data);
        // request codes answered by the QQ SDK
        if (requestCode == 11101 || requestCode == 10102) {
            Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
        } else if (mSsoHandler != null) {
            // The SSO callback is used only after initAuth has created the handler; super is
            // called in every case.
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
