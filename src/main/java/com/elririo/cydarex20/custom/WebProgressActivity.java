/*
 * A screen that opens the web page passed in the "url" intent extra, with a progress bar driven by
 * MyWebChromeClient and a back button that closes the screen. The layout is set in onPreInject,
 * ahead of initView, which uses the injected views.
 */
package com.elririo.cydarex20.custom;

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
import org.droidparts.util.L;

public class WebProgressActivity extends BaseActivity {
	@InjectView(id = R.id.wv)
	private WebView wv;
	@InjectView(id = R.id.tv_title)
	private TextView tvTitle;
	@InjectView(id = R.id.pb_progress)
	private ProgressBar pbProgress;
	@InjectView(id = R.id.btn_back, click = true)
	private ImageButton btnBack;

	@Override
	public void onPreInject() {
		super.setContentView(R.layout.activity_vote);
	}

	@Override
	protected void initView() {
		tvTitle.setText("投票");

		String url = getIntent().getStringExtra("url");
		WebSettings settings = wv.getSettings();
		settings.setSupportZoom(true);
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setBuiltInZoomControls(true);
		settings.setDefaultFontSize(15);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		wv.setWebChromeClient(new MyWebChromeClient(pbProgress, null));
		String sessionToken = AppSession.getInstance().getSessionToken();
		// When a session token exists it is added as a query parameter: "page" becomes
		// "page?session_token=T", and "page?id=3" becomes "page?id=3&session_token=T".
		if (url != null && !org.droidparts.util.Strings.isEmpty(sessionToken)) {
			url = url + (url.contains("?") ? "&" : "?") + "session_token=" + sessionToken;
		}

		wv.loadUrl(url);
	}

	@Override
	public void onHandleClick(View view) {
		// btnBack reaches this method through click = true on its InjectView; any other view is
		// only logged as a warning.
		if (view == btnBack) {
			close();
		} else {
			L.w("unknown view,%s", view.toString());
		}

	}

}
