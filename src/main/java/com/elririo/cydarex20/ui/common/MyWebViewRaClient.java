package com.elririo.cydarex20.ui.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.api.ShareService;
import com.elririo.cydarex20.bean.activity.SimpleActivity;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.live.RelateData;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.util.AppNavigator;
import com.elririo.cydarex20.util.CommonUtils;
import com.elririo.cydarex20.util.JsonUtils;
import com.elririo.cydarex20.util.ToastUtils;
import com.elririo.cydarex20.ui.live.impromptu.LiveImActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.droidparts.annotation.bus.ReceiveEvents;
import org.droidparts.bus.EventBus;
import org.droidparts.util.L;

public class MyWebViewRaClient extends WebViewClient {

	private boolean bannerEnabled = false;
	private String sessionToken = "";
	private boolean ready = true;

	private Context context;

	public MyWebViewRaClient(Context context) {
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
				if (MyWebViewClient.isAppServerUrl(view.getUrl())) {
					view.loadUrl("javascript:CydarexLogin('" + sessionToken + "')");
				}
			} else {
				if (!handleUrl(url)) {
					if (!MyWebViewClient.isAppServerUrl(url)) {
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
				// Without banner mode, links to app hosts still get a session, here through
				// CommonUtils.buildUrlWithSession rather than the token passed to setBanner.
				if (MyWebViewClient.isAppServerUrl(url)) {
					url = CommonUtils.buildUrlWithSession(url);
				}
				view.loadUrl(url);
			}
		}
		return true;
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onPageFinished(WebView view, String url) {
		WebSettings webSettings = view.getSettings();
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

	private boolean handleUrl(String url) {
		// res starts false and each branch that counts as handled sets it true; the caller loads
		// the url in the WebView only when the result is false.
		boolean res = false;
		String post_id;
		L.d("=============================>:regexMatch:" + url);
		if (matchUrl("", url)) {
			post_id = url.substring(url.lastIndexOf("/") + 1);
			AppNavigator.openActivityPlayer(Long.parseLong(post_id), context);
			res = true;
		} else if (matchUrl("", url)) {
			String share_id = url.substring(url.lastIndexOf("/") + 1);
			requestShare(Long.parseLong(share_id));
			res = true;
		} else if (matchUrl("^(http:\\/\\/)?(www\\.)?.*\\.quklive.com\\/q3\\/" + "micromovie\\/(\\d+)", url)) {
			String qkid = url.substring(url.lastIndexOf("/") + 1);
			AppNavigator.openMiniMovie(Long.parseLong(qkid), context);
		} else if (matchUrl("^(http:\\/\\/)?(www\\.)?.*\\.quklive.com\\/q3\\/" + "", url)) {
			String id = url.substring(url.lastIndexOf("/") + 1);
			AppNavigator.openDating(Long.parseLong(id), context);
		} else if (matchUrl("^(http:\\/\\/)?(www\\.)?.*\\.quklive.com\\/q3\\/" + "", url)) {
			String id = url.substring(url.lastIndexOf("/") + 1);
			AppNavigator.openMoviePlayer(Long.parseLong(id), context);
			res = true;
		} else if (matchUrl("^(http:\\/\\/)?(www\\.)?.*\\.quklive.com\\/q3\\/" + "", url)) {
			String id = url.substring(url.lastIndexOf("/") + 1);
			AppNavigator.openImpromptuPlayer(Long.parseLong(id), context);
			res = true;
		} else if (matchUrl("^(http:\\/\\/)?(www\\.)?.*\\.quklive.com\\/q3\\/" + "", url)) {
			String id = url.substring(url.lastIndexOf("/") + 1);
			AppNavigator.openActivityPlayer(Long.parseLong(id), context);
			res = true;
		} else if (matchUrl("^(http:\\/\\/)?(www\\.)?.*\\.quklive.com\\/q3\\/" + "", url)) {
			String id = url.substring(url.lastIndexOf("/") + 1);
			AppNavigator.openTopic(Long.parseLong(id), context);
			res = true;
		}
		else if (matchUrl("^(http:\\/\\/)?(www\\.)?.*\\.quklive.com\\/q3\\/" + "", url)) {
			String id = url.substring(url.lastIndexOf("/") + 1);
			// The id is parsed as a long and then narrowed to int, so only ids within int range
			// arrive unchanged; the thread, tribe and bar branches below do the same.
			AppNavigator.openOtherUserInfo((int)Long.parseLong(id), context);
			res = true;
		}
		else if (matchUrl("^(http:\\/\\/)?(www\\.)?.*\\.quklive.com\\/q3\\/" + "thread\\/(\\d+)", url)) {
			String id = url.substring(url.lastIndexOf("/") + 1);
			AppNavigator.openThread((int)Long.parseLong(id), context);
			res = true;
		}
		else if (matchUrl("^(http:\\/\\/)?(www\\.)?.*\\.quklive.com\\/q3\\/" + "tribe\\/(\\d+)", url)) {
			String id = url.substring(url.lastIndexOf("/") + 1);
			AppNavigator.openTribe((int)Long.parseLong(id), context);
			res = true;
		}
		else if (matchUrl("^(http:\\/\\/)?(www\\.)?.*\\.quklive.com\\/q3\\/" + "bar\\/(\\d+)", url)) {
			String id = url.substring(url.lastIndexOf("/") + 1);
			AppNavigator.openBar((int)Long.parseLong(id), context);
			res = true;
		}
		// micromovie and dating links, like unmatched ones, still go through these checks
		if (!res) {
			if (url.startsWith("cydarex://view/impromptuLive")) {
				// The whole url is percent-decoded, and the text after "relateList": is kept,
				// minus the last character. For a url ending in {"relateList":[{...}]}, that
				// leaves [{...}], which JsonUtils parses into RelateData items.
				String json_data = Uri.decode(url);
				int qk_index =  json_data.indexOf("\"relateList\":");
				json_data = json_data.substring(qk_index+"\"relateList\":".length(),json_data.length()-1);
				
				L.d("==========================================>json_data:"+json_data);
				List<RelateData> relateDatas = new ArrayList<RelateData>();
				relateDatas = JsonUtils.listFromJson(json_data, RelateData.class);
				L.d("=====================>relateDatas:"+relateDatas);
				res = true;
				// A toast refuses the launch only when the telephone is empty and the state is 0
				// at the same time; if either condition fails, the activity starts. getTelephone
				// must not return null.
				if(AppSession.getInstance().getCurrentUser().getTelephone().equals("") && AppSession.getInstance().getCurrentUser().getState() == 0 ) {
					ToastUtils.showToast(context, "绑定手机或者完善个人信息才能发起直播！");
				}else {
					Intent intent = new Intent(context, LiveImActivity.class);
					Bundle bundle = new Bundle();
	                // The list is cast to Serializable and travels as an extra under the key
	                // "RelateData".
	                bundle.putSerializable("RelateData", (Serializable) relateDatas);
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
				
			}else {
				L.d("","shouldOverrideUrlLoading->"+url);
				// A url ending in .apk is handed to whichever app resolves ACTION_VIEW for it and
				// counts as handled, so the WebView does not load it.
				if (url.endsWith(".apk")) {
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					context.startActivity(intent);
					res = true;
				}
			}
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
		// This handles the reply the same way as MyWebViewClient: it unregisters on the first
		// event, toasts HTTP or result failures, and opens the activity player only for a non-zero
		// id.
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
