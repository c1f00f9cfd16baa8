/*
 * Opens the point recharge page in a WebView. It builds the address itself from the
 * "wealthExchange" entry of the session's URL map, adding the session token and the app version
 * string as query parameters. If the app version is missing, the screen closes instead of loading.
 * Links followed in the page stay in the same view.
 */
package com.elririo.cydarex20.ui.mine.mygift;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.common.AppVersion;
import com.elririo.cydarex20.bean.common.InitData;

import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.L;

/**
 *  趣点点充值
 */
public class MyGiftExUrlActivity extends BaseActivity {

    @InjectView(id = R.id.wv_qudd)
    private WebView wvQudd;

    /**
     * Holds the full address, including the session token, from the time it is built in initView.
     */
    private String currentUrl;
    
    @InjectView(id = R.id.btn_back,click = true)
    private ImageButton btnBack;
    /**
     * 初始化布局
     */ 
    @Override
    public void onPreInject() {
        super.setContentView(R.layout.activity_web_myqudd);
    }

    @Override
    protected void initView() {
		//设置支持js脚本
    	wvQudd.getSettings().setJavaScriptEnabled(true);
	//设置不用系统浏览器打开,直接显示在当前Webview
    	wvQudd.setWebViewClient(new WebViewClient() {
	      @Override
	      public boolean shouldOverrideUrlLoading(WebView view, String url) {
	          view.loadUrl(url);
	          return true;
	      }
		});
	//加载需要显示的网页
	InitData initData = AppSession.getInstance().getInitData();
        if (initData != null) {
        	// The token is read only when init data exists, because the URL cannot be built
        	// without the URL map.
        	final String sessionToken= AppSession.getInstance().getSessionToken();
        	AppVersion appVersion = AppSession.getInstance().getAppVersion();
			// The version string is part of the address, so without it the activity closes rather
			// than load an incomplete URL.
			if (appVersion == null) {
				L.d("appVersion == null");
				close();
				return;
			}
			String v=appVersion.getVersion_string();
			
			// For a base address B, token T and version V, this yields "B?session_token=T&v=V".
			currentUrl=initData.getUrlMap().get("wealthExchange")+"?session_token="+sessionToken+ "&v=" +  v;  
			wvQudd.loadUrl(currentUrl);
			// 日志中不输出session_token
			L.d(initData.getUrlMap().get("wealthExchange"));
        }
    }

	@Override
	public void onHandleClick(View v) {
		// Only btn_back is handled; it closes the page.
		switch (v.getId()) {
		case R.id.btn_back:
		      MyGiftExUrlActivity.this.close();
			break;
		default:
			break;
		}
	}
}
