/*
 * Shows the help page in a WebView: it sets the title, enables JavaScript, keeps link navigation
 * inside the WebView and loads the help URL from the session's InitData.
 */
package com.elririo.cydarex20.ui.tabfive.setting;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elririo.cydarex20.R;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.bean.common.InitData;
import com.elririo.cydarex20.util.CommonUtils;
import com.elririo.cydarex20.AppSession;

import org.droidparts.annotation.inject.InjectView;

public class UseHelpActivity extends BaseActivity{
	@InjectView(id=R.id.tv_title)
	protected TextView titleTV;
	@InjectView(click=true,id=R.id.btn_back)
	protected ImageButton btnBack;
	@InjectView(id=R.id.wv_use_help)
	private WebView webView;

	@Override
	public void onPreInject() {
		setContentView(R.layout.activity_use_help);
	}
	
	@Override
	protected void initView() {
		titleTV.setText(R.string.setting_use_help);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the link here and returning true keeps followed links inside this
				// WebView instead of passing them to another app.
				view.loadUrl(url);
				return true;
			}
		});
		InitData initData = AppSession.getInstance().getInitData();
		// Without InitData no URL is loaded, and the page stays blank.
		if (initData != null) {
			webView.loadUrl(CommonUtils.buildUrlWithSession(initData.getHelp_url()));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}


	@Override
	public void onHandleClick(View v) {
		// Only the back button is handled; it closes the screen.
		switch(v.getId()){
		case R.id.btn_back:
			close();
			break;
		}
		
	}

}
