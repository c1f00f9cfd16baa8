package com.elririo.cydarex20;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;

import com.elririo.cydarex20.ui.live.LiveTestSupport;
import com.elririo.cydarex20.util.AppPreferences;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import server.LocalServer;

/**
 * The start command: runs the app in Robolectric against the replacement server, follows it to the screen it
 * settles on, prints that screen with its texts and saves it as a PNG under target/.
 *
 * <pre>
 * mvn -q test -Dtest=StartApp                         first start: splash, the guide, then the login screen
 * mvn -q test -Dtest=StartApp -Dstart.account=13800138000 -Dstart.password=secret1
 *                                                     a saved account (signed up before): splash logs in, main tabs
 * </pre>
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Rule
	public final LiveTestSupport.ServerAndApp serverAndApp = new LiveTestSupport.ServerAndApp();
	private final LocalServer server = serverAndApp.server;
	private final AppRunner runner = serverAndApp.runner;

	@Test
	public void start() throws Exception {
		String account = System.getProperty("start.account", "");
		String password = System.getProperty("start.password", "");
		if (!account.isEmpty()) {
			LiveTestSupport.signUp(server, account, password);
			saveAccount(runner.app, account, password);
		}
		Activity a = runner.launch();
		runner.show();
		if (a != null && a.getClass().getSimpleName().equals("NavigAdtorActivity")) {
			// the first-start guide: page to the end and tap its button
			ViewPager pager = (ViewPager) a.findViewById(R.id.vp_navigator);
			pager.setCurrentItem(pager.getAdapter().getCount() - 1);
			runner.follow();
			runner.show();
			runner.click(R.id.iv_start);
			runner.show();
		}
		assertEquals(account.isEmpty() ? "com.elririo.cydarex20.ui.user.LoginMaint3Activity"
				: "com.elririo.cydarex20.ui.main.TabMainActivity", runner.current().getClass().getName());
	}

	/** A device that has started before and keeps an account, as LoginConfirmation saves it. */
	public static void saveAccount(Context ctx, String account, String password) {
		ctx.getSharedPreferences("first_startup", 0).edit().putBoolean("is_first_startup", false).commit();
		AppPreferences.saveLoginInfo(ctx, account, password);
	}
}
