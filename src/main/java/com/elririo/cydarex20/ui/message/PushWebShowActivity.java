/*
 * Shows the web page for a pushed message, and the title bar follows the page title that the
 * WebView reports. The layout is set in onPreInject. initView then attaches the view client and
 * the chrome client to the injected WebView and loads a URL. That URL is the server-supplied HTML
 * prefix with the relation_id extra appended.
 */
package com.elririo.cydarex20.ui.message;

import android.content.Intent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.common.InitData;
import com.elririo.cydarex20.ui.common.MyWebViewClient;

import org.droidparts.annotation.inject.InjectView;

public class PushWebShowActivity extends BaseActivity{
	
	@InjectView(id=R.id.wv)
	private WebView wv;
	
	@InjectView(id=R.id.tv_title)
	TextView tvTitle;
	
	@InjectView(click=true, id=R.id.btn_back)
	private ImageButton btnBack;
	
	@InjectView(click=true,id=R.id.tv_title_right)
	private TextView tvTitleRight;
	
	private MyWebViewClient webViewClient;
	private WebChromeClient webChromeClient;
	
	@Override
	public void onPreInject() {
		super.setContentView(R.layout.activity_push_web_show);
	}
	
	@Override
	protected void initView() {
		Intent it = getIntent();
		// A missing extra yields 0, so the URL ends in 0.
		long push_id = it.getLongExtra("relation_id", 0);
		webViewClient=new MyWebViewClient(this);
		wv.setWebViewClient(webViewClient);
		// Each title the page reports is copied into tvTitle, so the header changes as the page
		// navigates.
		webChromeClient=new WebChromeClient(){
			@Override
			public void onReceivedTitle(WebView view, String title) {
				tvTitle.setText(title);
				super.onReceivedTitle(view, title);
			}
		};
		wv.setWebChromeClient(webChromeClient);
		InitData initData = AppSession.getInstance().getInitData();
		// Without session init data the prefix stays empty, so the URL is only the id, for example
		// "42".
		String url_prefix = "";
		if(initData != null){
			url_prefix = initData.getHtml_url_prefix();
		}
		wv.loadUrl(url_prefix+push_id);
	}
	

	/**
	 * Only the back button acts; a click from tv_title_right reaches this switch and matches no
	 * case.
	 */
	@Override
	public void onHandleClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			close();
			break;
		}
	}
	

}
