package com.elririo.cydarex20.ui.social.pay;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.util.CommonUtils;

import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.L;

public class AliPayWebActivity extends BaseActivity {

    @InjectView(id = R.id.tv_title)
    protected TextView titleTV;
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

        wbAlipay.setWebViewClient(new AliPayWebActivity$MyWebViewClient(this));
        wbAlipay.addJavascriptInterface(new AliPayWebActivity$JsInterface(this, this), "android");
        wbAlipay.loadUrl(CommonUtils.buildUrlWithSession(url));
        titleTV.setText(R.string.ali_pay_web);
    }

    @Override
    public void onHandleClick(View v) {
        if (v == btnBack) {
            close();
        } else if (v == btnWebBack){
            if(wbAlipay.canGoBack()){
                wbAlipay.goBack();
            }
        }else if(v == btnNext){
            if(wbAlipay.canGoForward()){
                wbAlipay.goForward();
            }
        }else if(v == btnRefresh){
            wbAlipay.reload();
        } else {
            L.w("unknown view,%s", v.toString());
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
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
}
