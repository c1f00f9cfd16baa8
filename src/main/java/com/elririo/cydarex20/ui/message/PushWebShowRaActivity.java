/*
 * Shows the web page named by the intent's "relateUrl" extra and lets the user share it. initView
 * sets the header from the "title" extra, configures the web view and loads the URL. The chrome
 * client then overwrites both the header and the stored title with the page's own title, so
 * sharing sends the latest title with the original URL.
 */
package com.elririo.cydarex20.ui.message;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.ui.common.MyWebViewRaClient;
import com.elririo.cydarex20.util.CommonUtils;
import com.elririo.cydarex20.util.ShareUtils;

import org.droidparts.annotation.inject.InjectView;

public class PushWebShowRaActivity extends BaseActivity {

	@InjectView(click = true, id = R.id.btn_back)
	private ImageButton btnBack;
	@InjectView(click = true, id = R.id.ib_share)
	private ImageButton ibShare;

	@InjectView(id = R.id.ll_root)
	private LinearLayout llRoot;

	@InjectView(id = R.id.tv_title)
	TextView tvTitle;

	private WebChromeClient chromeClient;

	private MyWebViewRaClient webViewClient;

	@InjectView(id = R.id.wv)
	private WebView wv;

	String relateUrl;
	String title;

	@Override
	public void onHandleClick(View v) {
		if (v == btnBack) {
			close();
		} else if (v == ibShare) {
			ShareUtils.shareLink(this, relateUrl, title);
		}
	}

	@Override
	public void onPreInject() {
		super.setContentView(R.layout.activity_push_web_show);
	}

	@SuppressLint("JavascriptInterface")
	@Override
	protected void initView() {
		Intent intent = getIntent();
		
		// 标题
		title = intent.getStringExtra("title");
		if (title != null) {
			tvTitle.setText(title);
		}

		relateUrl = intent.getStringExtra("relateUrl");
		webViewClient = new MyWebViewRaClient(this);
		wv.setWebViewClient(webViewClient);
		
		// Exposes this activity to page scripts under the name cydarexApp; from API 17 on, only
		// methods annotated @JavascriptInterface, such as shareActivity, are reachable from
		// script.
		wv.addJavascriptInterface(this, "cydarexApp");  
        wv.getSettings().setDomStorageEnabled(true);  
        // The lowercase l makes the product a long: 1024 × 1024 × 8 = 8388608 bytes, an 8 MiB
        // application cache stored in the app's cache directory set below.
        wv.getSettings().setAppCacheMaxSize(1024l*1024*8);  
          
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();  
        wv.getSettings().setAppCachePath(appCachePath);  
        wv.getSettings().setAllowFileAccess(true);  
        wv.getSettings().setAppCacheEnabled(true); 
		
		

		chromeClient = new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				PushWebShowRaActivity.this.title = title;
				tvTitle.setText(title);
				super.onReceivedTitle(view, title);
			}
		};
		wv.setWebChromeClient(chromeClient);
		// Loading comes last so the clients and settings above are in place for the first page.
		wv.loadUrl(CommonUtils.buildUrlWithSession(relateUrl));

	}

	@JavascriptInterface
	public void shareActivity(String title, String description, String url,
			String picture) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	
}
