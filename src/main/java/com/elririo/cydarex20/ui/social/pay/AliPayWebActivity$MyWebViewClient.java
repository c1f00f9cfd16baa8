package com.elririo.cydarex20.ui.social.pay;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elririo.cydarex20.R;

class AliPayWebActivity$MyWebViewClient extends WebViewClient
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
        activity.btnRefresh.setBackgroundResource(R.drawable.iv_wb_refresh);
        if(s.startsWith("cydarex:return:http://"))
        {
            int i = Integer.parseInt(s.substring(2 + s.indexOf("//"), s.indexOf('?')));
            activity.setResult(i);
            activity.close();
        } else
        if(s.contains("asyn_payment_result.htm") || s.contains("trade_payment.htm"))
        {
            activity.btnButton.setVisibility(8);
            activity.btnBack.setEnabled(false);
            activity.payInProgress = true;
        } else
        {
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
        activity.btnRefresh.setBackgroundResource(R.drawable.iv_wb_close);
        super.onPageStarted(webview, s, bitmap);
    }

    @Override
    public void onReceivedError(WebView webview, int i, String s, String s1)
    {
        super.onReceivedError(webview, i, s, s1);
    }

    AliPayWebActivity$MyWebViewClient(AliPayWebActivity activity)
    {
        this.activity = activity;
    }

}
