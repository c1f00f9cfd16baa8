/*
 * Shows a web page in a WebView, using the relateUrl intent extra passed through
 * CommonUtils.buildUrlWithSession, keeps the header title in step with the page title, and offers
 * a share popup for that same URL.
 */
package com.elririo.cydarex20.ui.tabone;

import android.view.Gravity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.util.CommonUtils;
import com.elririo.cydarex20.ui.common.CommonSharePupwindow;
import com.elririo.cydarex20.ui.common.MyWebViewRaClient;

import org.droidparts.annotation.inject.InjectView;

public class TopWebActivity extends BaseActivity{
	@InjectView(click = true, id = R.id.btn_back)
	private ImageButton btnBack;
	@InjectView(id = R.id.wv)
	private WebView wv;
	@InjectView(click = true, id = R.id.iv_share)
	private ImageView iv_share;
	@InjectView(id = R.id.tv_title)
	TextView tvTitle;
	CommonSharePupwindow sharePopup;
	String relateUrl;
	private WebChromeClient chromeClient;
	private MyWebViewRaClient webViewClient;
	
	@Override
	public void onPreInject() {
		super.setContentView(R.layout.activity_top_web);
	}

	@Override
	protected void initView() {
		// Kept in a field because the share button reuses it after loading.
		this.relateUrl = getIntent().getStringExtra("relateUrl");
		webViewClient = new MyWebViewRaClient(this);
		wv.setWebViewClient(webViewClient);
		chromeClient = new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				// Each time the page reports a title, it replaces the header text.
				tvTitle.setText(title);
				super.onReceivedTitle(view, title);
			}
		};
		wv.setWebChromeClient(chromeClient);
		wv.loadUrl(CommonUtils.buildUrlWithSession(relateUrl));
	}
	
	@Override
	protected void onDestroy() {
		// The WebView is destroyed before super.onDestroy so its resources go while the activity
		// is still being torn down.
		wv.destroy();
		super.onDestroy();
	}

	@Override
	public void onHandleClick(View v) {
		if (v == btnBack) {
			this.close();
		}else if(v == iv_share){
			// The popup is created on the first share and reused; it is refilled with the current
			// URL before every show.
			if (sharePopup == null) {
				sharePopup = new CommonSharePupwindow(this);
			}
			sharePopup.utilCommonShare.fillDataTopList(this.relateUrl);
			sharePopup.showAtLocation(getRootView(), Gravity.CENTER, 0, 0);
		}
	}
}
