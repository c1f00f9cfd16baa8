package com.elririo.cydarex20.ui.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.api.ShareService;
import com.elririo.cydarex20.bean.activity.SimpleActivity;
import com.elririo.cydarex20.bean.common.InitData;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.util.AppNavigator;
import com.elririo.cydarex20.util.ToastUtils;

import java.util.regex.Pattern;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.bus.EventBus;
import org.droidparts.util.L;

public class MyWebViewClient extends WebViewClient {

	/**
	 * setBanner sets this flag and the token together; while the flag is false,
	 * shouldOverrideUrlLoading never uses the token.
	 */
	private boolean bannerEnabled = false;
	private String sessionToken = "";
	private boolean ready = true;

	private Context context;

	public MyWebViewClient(Context context) {
		super();
		this.context = context;
	}

	public void setBanner(boolean bannerEnabled, String sessionToken) {
		this.bannerEnabled = bannerEnabled;
		this.sessionToken = sessionToken;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (bannerEnabled) {
			if (url.startsWith("cydarex://login")) {
				// only a page of the app's own server gets the session token
				if (isAppServerUrl(view.getUrl())) {
					view.loadUrl("javascript:CydarexLogin('" + sessionToken + "')");
				}
			} else if (url.startsWith("cydarex://view/sharelive")) {
				// share-live links are swallowed without loading anything
			} else {
				if (!handleUrl(url)) {
					if (!isAppServerUrl(url)) {
						view.loadUrl(url);
					} else if (url.contains("?")) {
						url += "&session_token=" + sessionToken;
						view.loadUrl(url);
					} else {
						url += "?session_token=" + sessionToken;
						view.loadUrl(url);
					}
				}
			}
		} else {
			if (!handleUrl(url)) {
				view.loadUrl(url);
			}
		}
		// Returning true stops the WebView from loading the url itself, so every load happens
		// through the explicit loadUrl calls above.
		return true;
	}

	/**
	 * Whether the url is on the app's own server: the host of the API base or of the init data's page prefix.
	 */
	static boolean isAppServerUrl(String url) {
		// A null url, or one without a host, yields false. Each reference string goes through
		// String.valueOf, so a null reference becomes the text "null", which has no host, and the
		// comparison gives false instead of throwing.
		String host = url == null ? null : Uri.parse(url).getHost();
		InitData initData = AppSession.getInstance().getInitData();
		return host != null && (host.equalsIgnoreCase(Uri.parse(String.valueOf(ApiConfig.sessionToken)).getHost())
				|| initData != null && host.equalsIgnoreCase(Uri.parse(String.valueOf(initData.getHtml_url_prefix())).getHost()));
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onPageFinished(WebView view, String url) {
		WebSettings webSettings = view.getSettings();
		// JavaScript is enabled at both page start and page finish; the javascript:CydarexLogin
		// call in shouldOverrideUrlLoading needs it.
		webSettings.setJavaScriptEnabled(true);
		super.onPageFinished(view, url);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		WebSettings webSettings = view.getSettings();
		webSettings.setJavaScriptEnabled(true);
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);

	}

	/**
	 * Returns true when the url was handled natively and false when the caller should load it. The
	 * id is the text after the last slash, parsed as a long; for example, ".../123" gives 123. A
	 * non-numeric tail throws NumberFormatException.
	 */
	private boolean handleUrl(String url) {
		boolean res = true;
		String post_id;
		L.d("=============================>:regexMatch:" + url);
		if (matchUrl("", url)) {
			post_id = url.substring(url.lastIndexOf("/") + 1);
			AppNavigator.openActivityPlayer(Long.parseLong(post_id), context);
		} else if (matchUrl("", url)) {
			String share_id = url.substring(url.lastIndexOf("/") + 1);
			requestShare(Long.parseLong(share_id));
		} else {
			res = false;
		}
		return res;
	}

	/**
	 * The pattern is compiled on every call and must match the whole url, not just a part of it.
	 */
	private boolean matchUrl(String regex, String url) {
		return Pattern.compile(regex).matcher(url).matches();
	}

	private void requestShare(long shareId) {
		// The receiver is registered before the request is sent, so the reply event cannot arrive
		// before anyone is listening.
		EventBus.registerAnnotatedReceiver(this);
		ShareService.getShareOne(shareId);
	}

	@ReceiveEvents(name = "ShareService.EVT_SHARE_GETONE")
	private void onShareGetOne(String evtName, Object evtData) {
		EventBus.unregisterAnnotatedReceiver(this);
		LogMessage message = (LogMessage) evtData;
		if (message.getMessage().equals("HTTP_RESPONSE_FAIL")) {
			ToastUtils.showToast(context, message.getCategory());
		} else {
			Result result = (Result) message.getData();
			String resultCode = result.getResult();
			if (!"RESULT_OK".equals(resultCode)) {
				ToastUtils.showToast(context, ApiConfig.getResultMessage(resultCode));
			} else {
				SimpleActivity shareActivity = (SimpleActivity) result.getValue();
				if (shareActivity != null && shareActivity.getId() != 0) {
					AppNavigator.openActivityPlayer(shareActivity.getId(), context);
				} else {
					ToastUtils.showToast(context, "");
				}
			}
		}
	}
}
