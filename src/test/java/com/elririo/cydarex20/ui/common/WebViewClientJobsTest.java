package com.elririo.cydarex20.ui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elririo.cydarex20.AppRunner;
import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.ui.live.LiveTestSupport;
import com.elririo.cydarex20.ui.message.PushWebShowActivity;
import com.elririo.cydarex20.ui.message.PushWebShowRaActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.LocalServer;

/** Links followed in the app's web pages: the session goes to the app's own server's pages only. */
@RunWith(RobolectricTestRunner.class)
public class WebViewClientJobsTest {
	@Rule
	public final LiveTestSupport.ServerAndApp serverAndApp = new LiveTestSupport.ServerAndApp();
	private final LocalServer server = serverAndApp.server;
	private final AppRunner runner = serverAndApp.runner;

	private static final String OTHER = "http://elsewhere.example/news?id=1";

	@Test
	public void bannerPagesGiveTheSessionToOwnLinksAndOwnLoginCallsOnly() {
		serverAndApp.launchSignedUp("13900005001");
		String token = AppSession.getInstance().getSessionToken();
		WebView push = web(new Intent(runner.app, PushWebShowActivity.class).putExtra("relation_id", 7L));
		((MyWebViewClient) shadowOf(push).getWebViewClient()).setBanner(true, token);
		WebView pushRa = web(new Intent(runner.app, PushWebShowRaActivity.class).putExtra("relateUrl", server.getBaseUrl() + "/web/help"));
		((MyWebViewRaClient) shadowOf(pushRa).getWebViewClient()).setBanner(true, token);

		for (WebView wv : new WebView[] {push, pushRa}) {
			assertEquals(server.getBaseUrl() + "/web/help?session_token=" + token, follow(wv, server.getBaseUrl() + "/web/help"));
			assertEquals(OTHER, follow(wv, OTHER));
			// the page on screen asks for the login: another site's page gets nothing
			assertEquals(OTHER, follow(wv, "cydarex://login"));
			wv.loadUrl(server.getBaseUrl() + "/web/help");
			assertEquals("javascript:CydarexLogin('" + token + "')", follow(wv, "cydarex://login"));
		}
	}

	@Test
	public void aPushedPageGivesTheSessionToOwnLinksOnly() {
		serverAndApp.launchSignedUp("13900005002");
		WebView wv = web(new Intent(runner.app, PushWebShowRaActivity.class).putExtra("relateUrl", server.getBaseUrl() + "/web/help"));

		String own = follow(wv, server.getBaseUrl() + "/web/protocol");
		assertTrue(own, own.contains("session_token=" + AppSession.getInstance().getSessionToken()));
		assertEquals(OTHER, follow(wv, OTHER));
	}

	private WebView web(Intent intent) {
		return (WebView) runner.start(intent).findViewById(R.id.wv);
	}

	/** The user taps a link to the url in the page: what the web view loads then. */
	private static String follow(WebView wv, String url) {
		WebViewClient client = shadowOf(wv).getWebViewClient();
		assertTrue(client.shouldOverrideUrlLoading(wv, url));
		return shadowOf(wv).getLastLoadedUrl();
	}
}
