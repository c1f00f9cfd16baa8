/*
 * Handles the QQ profile reply. It parses the reply into a QQUser, copies nickname, avatar URL and
 * gender into LoginActivity's shared fields, and calls UserService qqLogin or qqBind depending on
 * isLogin. openId is taken from the avatar URL path, and unionid is set to the same value. Errors
 * and cancellation do nothing.
 */
package com.elririo.cydarex20;

import android.net.Uri;

import com.elririo.cydarex20.api.UserService;
import com.elririo.cydarex20.bean.user.QQUser;
import com.elririo.cydarex20.util.JsonUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.droidparts.util.L;

class QqUserInfoListener implements IUiListener {
    final QqLoginListener qqListener;

    QqUserInfoListener(QqLoginListener qqListener) {
        this.qqListener = qqListener;
    }

    @Override
    public void onError(UiError error) {

    }

    @Override
    public void onComplete(Object response) {
        L.d("======================>QQUserInforesponse:" + response);
        // The response object's string form is the JSON text parsed with the QQUser type
        // reference.
        QQUser user = JsonUtils.fromJsonWithType(response.toString(), new QQUserTypeReference(this));
        L.d("===========QQUser:" + user);
        // An avatar path with fewer than three segments throws inside this try, which only logs,
        // so neither login nor bind is sent.
        try {
            // the openId is taken from the third path segment of the avatar URL
            Uri url = Uri.parse(user.getFigureurl_qq_1());
            L.d("========================>url.getPathSegments():" + url.getPathSegments());
            // For a path /a/b/c, getPathSegments gives [a, b, c], so get(2) yields "c".
            qqListener.loginActivity.openId = url.getPathSegments().get(2);
            L.d("===========>url" + qqListener.loginActivity.openId);
            qqListener.loginActivity.name = user.getNickname();
            qqListener.loginActivity.headUrl = user.getFigureurl_qq_1();
            qqListener.loginActivity.unionid = qqListener.loginActivity.openId;
            qqListener.loginActivity.gender = user.getGender();

            if (qqListener.loginActivity.isLogin) {
                UserService.qqLogin(qqListener.loginActivity.openId, qqListener.loginActivity.name, qqListener.loginActivity.gender, qqListener.loginActivity.headUrl,qqListener.loginActivity.clientId);
            } else {
                UserService.qqBind(qqListener.loginActivity.openId, qqListener.loginActivity.name, qqListener.loginActivity.gender, qqListener.loginActivity.headUrl);
            }
        } catch (Exception e) {
            L.d(e);
        }
        L.d("========================>" + qqListener.loginActivity.headUrl);
    }

    @Override
    public void onCancel() {

    }
}
