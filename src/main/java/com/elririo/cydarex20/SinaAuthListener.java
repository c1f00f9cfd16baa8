/*
 * Handles the Weibo SSO authorization result for LoginActivity. A valid token is saved through
 * AccessTokenKeeper and used to build the activity's SinaUsersApi. The uid from that token is
 * handed to FetchSinaUserTask on the background executor, whose reply reaches
 * SinaUserInfoListener. An invalid session shows a toast with any returned code, while exceptions
 * and cancel are only logged.
 */
package com.elririo.cydarex20;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.elririo.cydarex20.bean.AccessTokenKeeper;
import com.elririo.cydarex20.sinaapi.base.SinaUsersApi;
import com.elririo.cydarex20.util.BackgroundExecutor;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

import org.droidparts.util.L;

public class SinaAuthListener implements WeiboAuthListener {
    final LoginActivity loginActivity;

    public SinaAuthListener(LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override
    public void onComplete(Bundle arg0) {
        L.d("==============>onComplete");
        loginActivity.mAccessToken = Oauth2AccessToken.parseAccessToken(arg0);
        L.d("=======================>mAccessToken");
        loginActivity.mAccessToken
                .getPhoneNum();
        if (loginActivity.mAccessToken.isSessionValid()) {
            AccessTokenKeeper.writeAccessToken(loginActivity, loginActivity.mAccessToken);
            Toast.makeText(loginActivity, "请稍候..！", Toast.LENGTH_SHORT)
                    .show();
            // mUsersAPI must be set before the task is queued, because the task reads it from the
            // activity when it runs.
            loginActivity.mUsersAPI = new SinaUsersApi(loginActivity,
                    "YOUR_WEIBO_APP_KEY", loginActivity.mAccessToken);
            L.d("=====================>UsersAPI");
            // parseLong throws NumberFormatException for a non-numeric uid, and nothing here
            // catches it.
            long uid = Long.parseLong(loginActivity.mAccessToken
                    .getUid());
            BackgroundExecutor.getInstance().execute(new FetchSinaUserTask(this, uid));
        } else {
            // no valid session: show the returned code, if any
            String code = arg0.getString("code");
            String message = "";
            // When the bundle has a code, it is appended after a newline to the toast text, e.g.
            // "\nObtained the code: " followed by the code.
            if (!TextUtils.isEmpty(code)) {
                message = message + "\nObtained the code: " + code;
            }
            Toast.makeText(loginActivity, message, Toast.LENGTH_LONG).show();
        }
    }


    @Override
    public void onWeiboException(WeiboException e) {
        L.d(e);
    }

    @Override
    public void onCancel() {
        L.d("取消");
    }

}
