/*
 * Opens the page named by the intent extra "url" in an in-app WebView with JavaScript on, adding
 * the session token and app version as query parameters. Links open inside the same view, and the
 * header shows each page's title. Nothing loads unless the session has both init data and an app
 * version. An empty or missing url shows a toast and closes the screen.
 */
package com.elririo.cydarex20.ui.common;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.common.AppVersion;
import com.elririo.cydarex20.bean.common.InitData;
import com.elririo.cydarex20.util.ToastUtils;

import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.L;

public class CommonWeb extends BaseActivity {
	@InjectView(click=true,id=R.id.btn_back)
	private ImageButton btnBack;
	@InjectView(id = R.id.tv_title)
	TextView tvTitle;
	@InjectView(id=R.id.wv_gift)
	private WebView wvGift;
	private WebChromeClient chromeClient;

	@Override
	public void onPreInject() {
		super.setContentView(R.layout.activity_common_web);
	}

	@Override
	protected void initView() {
		wvGift.getSettings().setJavaScriptEnabled(true);
		wvGift.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the link here and returning true keeps navigation inside this WebView.
				view.loadUrl(url);
				return true;
			}
		});
		//显示网页title
        chromeClient = new WebChromeClient(){
            @Override
            public void onReceivedTitle(WebView view, String title) {
            	tvTitle.setText(title);
                super.onReceivedTitle(view, title);

            }
        };
        wvGift.setWebChromeClient(chromeClient);
        
		InitData initData = AppSession.getInstance().getInitData();
		if(initData == null){
			L.d(initData == null);
		}else{
			String session_token = AppSession.getInstance().getSessionToken();
			AppVersion appVersion = AppSession.getInstance().getAppVersion();
			if(appVersion==null){
				L.d("appVersion == null");
			}else{
				String versionString = appVersion.getVersion_string();
				String stringExtra = getIntent().getStringExtra("url");
				if(stringExtra == null || "".equals(stringExtra)){
					ToastUtils.showToast(this, "找不到网页");
					close();
					return;
				}
				
				// Appends with & when the url already has a query, else with ?. For page?id=1 this
				// gives page?id=1&session_token=T&v=V.
				String url = stringExtra+(stringExtra.contains("?") ? "&" : "?")+"session_token="+session_token+"&v="+versionString;
				
				L.d(stringExtra);
				wvGift.loadUrl(url);
			}
		}
	}

	@Override
	protected void onDestroy() {
		// The WebView is destroyed before the activity's own teardown.
		wvGift.destroy();
		super.onDestroy();
	}
	
	@Override
	public void onHandleClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			close();
			break;

		default:
			break;
		}
	}
	
}
