/*
 * Receives the Weibo user profile JSON requested by FetchSinaUserTask and parses it into a
 * SinaUser. It fills LoginActivity's shared identity fields and calls UserService sinaLogin or
 * sinaBind depending on isLogin. An empty response does nothing, and exceptions are only logged.
 */
package com.elririo.cydarex20;

import android.text.TextUtils;

import com.elririo.cydarex20.api.UserService;
import com.elririo.cydarex20.bean.user.SinaUser;
import com.elririo.cydarex20.util.JsonUtils;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import org.droidparts.util.L;

class SinaUserInfoListener implements RequestListener {
    final LoginActivity loginActivity;

    SinaUserInfoListener(LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override
    public void onComplete(String response) {
        if (!TextUtils.isEmpty(response)) {
            L.d("===================================>:" + response);
            SinaUser user = JsonUtils.fromJsonWithType(response, new SinaUserTypeReference(this));
            // idstr serves as both openId and unionid for Weibo accounts.
            loginActivity.openId = user.getIdstr();
            loginActivity.name = user.getName();
            loginActivity.headUrl = user.getProfile_image_url();
            loginActivity.unionid = user.getIdstr();
            loginActivity.gender = user.getGender();
            if (loginActivity.isLogin) {
                // Only the login call passes the push clientId; bind sends the four profile values
                // alone.
                UserService.sinaLogin(loginActivity.openId, loginActivity.name, loginActivity.gender, loginActivity.headUrl,loginActivity.clientId);
            } else {
                UserService.sinaBind(loginActivity.openId, loginActivity.name, loginActivity.gender, loginActivity.headUrl);
            }
        }
    }

    @Override
    public void onWeiboException(WeiboException e) {
        L.d("===================================>WeiboException:" + e);
    }
}
