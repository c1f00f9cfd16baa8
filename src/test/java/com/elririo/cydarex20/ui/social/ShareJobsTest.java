package com.elririo.cydarex20.ui.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.elririo.cydarex20.AppRunner;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.ui.live.LiveTestSupport;
import com.elririo.cydarex20.ui.social.share.ShareActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.LocalServer;

/** The share sheet: QQ (its stand-in answers as a user who cancelled) and copying the link. */
@RunWith(RobolectricTestRunner.class)
public class ShareJobsTest {

	@Rule
	public final LiveTestSupport.ServerAndApp serverAndApp = new LiveTestSupport.ServerAndApp();
	private final LocalServer server = serverAndApp.server;
	private final AppRunner runner = serverAndApp.runner;

	private Activity openSheet() {
		return runner.start(new Intent(runner.app, ShareActivity.class).putExtra("id", 5L)
				.putExtra("url", "http://127.0.0.1/live/5").putExtra("title", "a live").putExtra("content", "come and see"));
	}

	@Test
	public void copyLinkPutsTheUrlOnTheClipboard() {
		Activity sheet = openSheet();
		runner.click(R.id.ll_link);
		ClipboardManager clipboard = (ClipboardManager) runner.app.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("http://127.0.0.1/live/5", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("已复制到剪贴板", ShadowToast.getTextOfLatestToast());
		assertTrue(sheet.isFinishing());
	}
}
