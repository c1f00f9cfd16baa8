/*
 * Shows the gift exchange rules page inside a WebView. The address is read from the session's init
 * data under the key "wealthExchangeRule" and passed through CommonUtils.buildUrlWithSession
 * before loading. Links followed in the page open in the same view. If no init data is held, the
 * view stays blank.
 */
package com.elririo.cydarex20.ui.mine.mygift;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.common.InitData;
import com.elririo.cydarex20.util.CommonUtils;

import org.droidparts.annotation.inject.InjectView;

/**
 * 礼物兑换规则
 */
public class MyGiftExRuleActrivity extends BaseActivity {
    @InjectView(id = R.id.tv_title,click = true)
    private TextView tvTitle;
    @InjectView(id = R.id.wv_rule)
    private WebView wvRule;
    @InjectView(id = R.id.btn_back,click = true)
    private ImageButton btnBack;
    /**
     * 初始化布局
     */
    @Override
    public void onPreInject() {
        super.setContentView(R.layout.activity_gift_web);
    }

    @Override
    protected void initView() {
        tvTitle.setText("兑换规则");
        //设置支持js脚本
        wvRule.getSettings().setJavaScriptEnabled(true);
        //设置不用系统浏览器打开,直接显示在当前Webview
        wvRule.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true tells the WebView that the app has handled the URL; loading it
                // here keeps every followed link inside this view.
                view.loadUrl(url);
                return true;
            }
        });
        //加载需要显示的网页
        InitData initData = AppSession.getInstance().getInitData();
        // Without init data there is no URL map, so nothing is loaded and the page stays empty.
        if (initData != null) {
        	String currentUrl=initData.getUrlMap().get("wealthExchangeRule");
            wvRule.loadUrl(CommonUtils.buildUrlWithSession(currentUrl));
        }
    }
    
	@Override
	public void onHandleClick(View v) {
		// Only btn_back closes the screen; the title is also registered for clicks but falls to
		// the default branch.
		switch (v.getId()) {
		case R.id.btn_back:
			MyGiftExRuleActrivity.this.close();
			break;

		default:
			break;
		}
		
	}
}
