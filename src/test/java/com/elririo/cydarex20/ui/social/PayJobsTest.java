package com.elririo.cydarex20.ui.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elririo.cydarex20.AppRunner;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.ui.social.pay.AliPayWebActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Alipay web page: back is locked while the payment runs, and the page's return code ends the screen. */
@RunWith(RobolectricTestRunner.class)
public class PayJobsTest {

	private final AppRunner runner = new AppRunner();

	@After
	public void tearDown() {
		runner.close();
	}

	@Test
	public void payPageLocksBackWhilePayingAndHandsBackTheUnpaidCode() {
		Activity pay = runner.start(new Intent(runner.app, AliPayWebActivity.class).putExtra("url", "http://127.0.0.1:9/pay"));
		WebView web = (WebView) pay.findViewById(R.id.wb_alipay);
		WebViewClient client = shadowOf(web).getWebViewClient();

		client.onPageFinished(web, "http://127.0.0.1:9/trade_payment.htm");
		assertEquals(View.GONE, pay.findViewById(R.id.btn_back).getVisibility());
		assertFalse(pay.findViewById(R.id.btn_back).isEnabled());

		client.onPageFinished(web, "cydarex:return:http://6001?out_trade_no=1");
		assertEquals(6001, shadowOf(pay).getResultCode());
		assertTrue(pay.isFinishing());
	}

	@Test
	public void aKeyOtherThanBackLeavesThePayPageOpen() {
		Activity pay = runner.start(new Intent(runner.app, com.elririo.cydarex20.ui.activity.AliPayWebActivity.class)
				.putExtra("url", "http://127.0.0.1:9/pay"));
		pay.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
		assertFalse(pay.isFinishing());
	}
}
