/*
 * Shares a fixed text message to Sina Weibo through the application-wide QKApplication.weiboApi
 * and reports the outcome. A fresh launch checks the Weibo client, builds a WeiboMessage holding
 * one TextObject and sends it, which hands control to the Weibo client. The reply comes back
 * through onNewIntent, or through onCreate if the activity was recreated. In both cases the intent
 * goes to the SDK with this activity as the handler, and onResponse shows a toast and closes the
 * activity.
 */
package com.elririo.cydarex20.sinaapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.elririo.cydarex20.QKApplication;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;

import org.droidparts.util.L;

public class SinaShareActivity extends Activity implements IWeiboHandler.Response{

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A saved state means the activity is being recreated while a share is pending. The
        // incoming intent is handed to the SDK, and the return keeps a second share from being
        // sent.
        if (savedInstanceState != null) {
            QKApplication.weiboApi.handleWeiboResponse(getIntent(), this);
            return;
        }
        shareText(true , false , false , false , false , false);
    }

    /**
     * Intents delivered to the running activity are passed to the SDK together with this activity
     * as the Response handler.
     */
    @Override protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        QKApplication.weiboApi.handleWeiboResponse(intent, this);
    }

    private void shareText(boolean hasText , boolean hasImage , boolean hasWebpage , boolean hasMusic , boolean hasVideo , boolean hasVoice) {
        L.d("===========================>sendMessage");
        // 1. 检查微博客户端环境是否正常
        if (QKApplication.weiboApi.isWeiboAppSupportAPI()) {
            QKApplication.weiboApi.getWeiboAppSupportAPI();
            sendWeiboRequest(hasText, hasImage, hasWebpage, hasMusic, hasVideo); // 2.发送请求消息到微博，唤起微博分享界面
        } else {
            // When the installed Weibo client cannot take API requests, nothing is sent and the
            // activity stays open, since only onResponse calls finish.
            Toast.makeText(this, "not_support_api_hint", Toast.LENGTH_SHORT).show();
        }
    }

    private TextObject createTextObject() {
        TextObject object = new TextObject();
        object.text = "sharedemo";
        return object;
    }

    private void sendWeiboRequest(boolean hasText , boolean hasImage , boolean hasWebpage , boolean hasMusic , boolean hasVideo) {
        // 1. 初始化微博的分享消息
        WeiboMessage weiboMessage = new WeiboMessage();
        weiboMessage.mediaObject = createTextObject();
        // 2. 初始化从第三方到微博的消息请求
        SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
        // 用transaction唯一标识一个请求
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.message = weiboMessage;

        // 3. 发送请求消息到微博，唤起微博分享界面
        L.d("===========================>sendRequest");
        QKApplication.weiboApi.sendRequest(this, request);
    }

    @Override public void onResponse(BaseResponse baseResp) {
        L.d("===========================>onResponse");
        // Codes other than 0, 1 and 2 show no toast, but the activity still finishes.
        switch (baseResp.errCode) {
            case 0:
                Toast.makeText(this, "success" , Toast.LENGTH_LONG).show();
                break;
            case 1:
                Toast.makeText(this, "canceled", Toast.LENGTH_LONG).show();
                break;
            case 2:
                Toast.makeText(this, "Error Message: " + baseResp.errMsg, Toast.LENGTH_LONG).show();
                break;
        }
        finish();
    }
}
