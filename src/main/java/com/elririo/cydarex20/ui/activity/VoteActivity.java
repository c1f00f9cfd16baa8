/*
 * Shows the web page given in the "url" extra inside a WebView with JavaScript, zoom and
 * wide-viewport settings, under a voting title. When the session holds a token, it is added to the
 * URL as a session_token query parameter before loading. MyWebChromeClient reports page progress
 * to the progress bar, and the back button closes the screen.
 */
package com.elririo.cydarex20.ui.activity;

import android.content.Intent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.BaseActivity;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.ui.common.MyWebChromeClient;

import org.droidparts.annotation.inject.InjectView;

public class VoteActivity extends BaseActivity {

	@Override
	public void onPreInject() {
		super.setContentView(R.layout.activity_vote);
	}

	@InjectView(click = true, id = R.id.btn_back)
	private ImageButton btnBack;
	@InjectView(id = R.id.tv_title)
	private TextView tvTitle;
	@InjectView(id = R.id.wv)
	private WebView wv;
	@InjectView(id = R.id.pb_progress)
	private ProgressBar pbProgress;
	
	@Override
	protected void initView() {
		tvTitle.setText("投票");
		Intent intent = getIntent();
		String url = intent.getStringExtra("url");
		
		WebSettings webSettings = wv.getSettings();
		webSettings.setSupportZoom(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setDefaultFontSize(15);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		wv.setWebChromeClient(new MyWebChromeClient(pbProgress, null));
		String token = AppSession.getInstance().getSessionToken();
		if (url != null && !org.droidparts.util.Strings.isEmpty(token)) {
			url += (url.contains("?") ? "&" : "?") + "session_token=" + token;
		}
		wv.loadUrl(url);
	}

	@Override
	public void onHandleClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			close();
			break;
		}
	}

}
