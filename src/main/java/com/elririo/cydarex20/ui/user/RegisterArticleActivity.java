/*
 * Shows the user agreement page in a WebView, loading the URL from the session's InitData with
 * JavaScript enabled. Links clicked in the page open in the same view. When InitData is missing
 * nothing is loaded, and the back button closes the screen.
 */
package com.elririo.cydarex20.ui.user;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.common.InitData;

import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.L;

public class RegisterArticleActivity extends BaseActivity{

    @InjectView(id = R.id.tv_title)
    private TextView tvTitle;
    @InjectView(click = true, id = R.id.btn_back)
    private ImageButton btnBack;
    @InjectView(id = R.id.wv_register_article)
    private WebView webView;

    @Override
    public void onPreInject() {
        super.setContentView(R.layout.activity_register_article);
    }

    @Override
    protected void initView() {
        tvTitle.setText(R.string.register_article);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true marks it as handled, keeping navigation
                // inside this WebView.
                view.loadUrl(url);
                return true;
            }
        });

        InitData data = AppSession.getInstance().getInitData();
        if(data!=null){
            webView.loadUrl(data.getUser_protocol_url());
        }

    }

    @Override
    public void onHandleClick(View v){
        if(v==btnBack){
            this.close();
        }else{
            // Any other clicked view is only logged.
            L.w("unknown view,%s", v.toString());
        }
    }

}
