/*
 * Hosts a payment page in a WebView with JavaScript on, loading the "url" extra after
 * CommonUtils.buildUrlWithSession and exposing a JsInterface to the page under the name "android".
 * MyWebViewClient inspects every finished page: a "cydarex:return:" URL becomes the activity's
 * result code and closes it, while the two payment pages set payInProgress and hide and disable
 * the back button, which onKeyDown then honours by swallowing the hardware back key. The toolbar
 * buttons drive WebView history and reload, and the refresh button's drawable switches between
 * close and refresh as pages start and finish.
 */
package com.elririo.cydarex20.ui.social.pay;

import android.content.Intent;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.webkit.JavascriptInterface;
import android.widget.ImageButton;
import android.widget.TextView;
import android.annotation.SuppressLint;
import android.graphics.Bitmap;

import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.util.CommonUtils;

import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.L;

public class AliPayWebActivity extends BaseActivity {

    @InjectView(id = R.id.tv_title)
    protected TextView titleTV;
    /**
     * btnButton and btnBack are both injected from R.id.btn_back; the page client hides the button
     * through btnButton and disables it through btnBack.
     */
    @InjectView(click = true, id = R.id.btn_back)
    protected ImageButton btnButton;
    @InjectView(click = true, id = R.id.btn_back)
    ImageButton btnBack;
    @InjectView(id = R.id.wb_alipay)
    private WebView wbAlipay;
    @InjectView(click = true, id = R.id.btn_web_back)
    private ImageButton btnWebBack;
    @InjectView(click = true, id = R.id.btn_next)
    private ImageButton btnNext;
    @InjectView(click = true, id = R.id.btn_refresh)
    ImageButton btnRefresh;

    /**
     * True while one of the payment pages is showing; onKeyDown then consumes the back key without
     * closing.
     */
    boolean payInProgress = false;

    @Override
    public void onPreInject() {
        super.setContentView(R.layout.activity_ali_pay_web);
    }

    @Override
    protected void initView() {

        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        
        wbAlipay.getSettings().setJavaScriptEnabled(true);

        wbAlipay.setWebViewClient(new MyWebViewClient(this));
        wbAlipay.addJavascriptInterface(new JsInterface(this, this), "android");
        wbAlipay.loadUrl(CommonUtils.buildUrlWithSession(url));
        titleTV.setText(R.string.ali_pay_web);
    }

    @Override
    public void onHandleClick(View v) {
        if (v == btnBack) {
            close();
        } else if (v == btnWebBack){
            // The history buttons do nothing when there is no page to move to.
            if(wbAlipay.canGoBack()){
                wbAlipay.goBack();
            }
        }else if(v == btnNext){
            if(wbAlipay.canGoForward()){
                wbAlipay.goForward();
            }
        }else if(v == btnRefresh){
            // Reloads regardless of which drawable the refresh button currently shows.
            wbAlipay.reload();
        } else {
            L.w("unknown view,%s", v.toString());
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always reported as handled, so the system never finishes the activity on
        // its own; close runs only when no payment page is showing.
        boolean handled = true;
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if(!payInProgress){
                close();
            }
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    static class MyWebViewClient extends WebViewClient
    {

        final AliPayWebActivity activity;

        @Override
        public boolean shouldOverrideUrlLoading(WebView webview, String s)
        {
            return super.shouldOverrideUrlLoading(webview, s);
        }

        @Override
        @SuppressLint("SetJavaScriptEnabled")
        public void onPageFinished(WebView webview, String s)
        {
            // Restores the refresh drawable that onPageStarted replaced at the start of this load.
            activity.btnRefresh.setBackgroundResource(R.drawable.iv_wb_refresh);
            if(s.startsWith("cydarex:return:http://"))
            {
                int i = Integer.parseInt(s.substring(2 + s.indexOf("//"), s.indexOf('?')));
                activity.setResult(i);
                activity.close();
            } else
            if(s.contains("asyn_payment_result.htm") || s.contains("trade_payment.htm"))
            {
                // 8 and 0 are the values of View.GONE and View.VISIBLE.
                activity.btnButton.setVisibility(8);
                activity.btnBack.setEnabled(false);
                activity.payInProgress = true;
            } else
            {
                // Any page other than the two payment pages clears the flag and brings the back
                // button back.
                activity.btnButton.setVisibility(0);
                activity.btnBack.setEnabled(true);
                activity.payInProgress = false;
            }
            super.onPageFinished(webview, s);
        }

        @Override
        @SuppressLint("SetJavaScriptEnabled")
        public void onPageStarted(WebView webview, String s, Bitmap bitmap)
        {
            // Each page start shows the close drawable until onPageFinished switches it back.
            activity.btnRefresh.setBackgroundResource(R.drawable.iv_wb_close);
            super.onPageStarted(webview, s, bitmap);
        }

        @Override
        public void onReceivedError(WebView webview, int i, String s, String s1)
        {
            super.onReceivedError(webview, i, s, s1);
        }

        MyWebViewClient(AliPayWebActivity activity)
        {
            this.activity = activity;
        }

    }

    static class JsInterface
    {

        private Context context;
        final AliPayWebActivity activity;

        public JsInterface(AliPayWebActivity activity1, Context context1)
        {
            activity = activity1;
            context = context1;
        }

        @JavascriptInterface
        public void payResult()
        {
            // Called from the page's script; nothing is done here.
        }
    }

    static class Empty
    {
    }
}
