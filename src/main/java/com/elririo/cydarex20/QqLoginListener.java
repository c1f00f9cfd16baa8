/*
 * Receives the QQ login result for LoginActivity. A null or empty response ends with a failure
 * toast. Otherwise the token and openId are stored on the shared Tencent instance, and a profile
 * request is issued whose reply goes to QqUserInfoListener.
 */
package com.elririo.cydarex20;

import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import com.elririo.cydarex20.util.ToastUtils;
import org.droidparts.util.L;
import org.json.JSONObject;

class QqLoginListener implements IUiListener {
    final LoginActivity loginActivity;

    QqLoginListener(LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override
    public void onComplete(Object response) {
        if (null == response) {
            ToastUtils.showToast(loginActivity, "返回为空 登录失败");
            return;
        }
        // The cast assumes the SDK returns a JSONObject; an object with no keys counts as failure.
        JSONObject jsonResponse = (JSONObject) response;
        if (null != jsonResponse && jsonResponse.length() == 0) {
            ToastUtils.showToast(loginActivity, "返回为空 登录失败");
            return;
        }
        ToastUtils.showToast(loginActivity, "登录成功");
        fetchQqUserInfo((JSONObject) response);
    }

    @Override
    public void onError(UiError e) {
        ToastUtils.showToast(loginActivity, "error:" + e);
    }

    @Override
    public void onCancel() {
        ToastUtils.showToast(loginActivity, "取消!");
    }

    protected void fetchQqUserInfo(final JSONObject values) {
        // This must run before the session check, so that the check sees the token just stored.
        loginActivity.initOpenidAndToken(values);
        L.d("=======================>qqvalue");
        if (QKApplication.tencentApi != null
                && QKApplication.tencentApi.isSessionValid()
        ) {
            L.d("================>mTencent != null && mTencent.isSessionValid()");
            // ready shows its own toast when no openId is set, so this just stops.
            if (!LoginActivity.ready(loginActivity))
                return;

            IUiListener listener = new QqUserInfoListener(this);

            UserInfo info = new UserInfo(loginActivity, QKApplication.tencentApi.getQQToken());
            L.d("=======================>QQToken:" + QKApplication.tencentApi.getQQToken());

            info.getUserInfo(listener);
        } else {
            L.d("================>mTencent == null ||  !mTencent.isSessionValid()");
        }
    }
}
