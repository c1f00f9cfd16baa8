package com.elririo.cydarex20;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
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
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {

	@Test
	public void start() throws Exception {
		String account = System.getProperty("start.account", "");
		String password = System.getProperty("start.password", "");
		LocalServer server = LocalServer.start();
		try {
			AppRunner runner = new AppRunner();
			runner.pointAt(server.getBaseUrl());
			if (!account.isEmpty()) {
				signUp(server, account, password);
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
			runner.close();
		} finally {
			server.stop();
		}
	}

	/** A device that has started before and keeps an account, as LoginConfirmation saves it. */
	public static void saveAccount(Context ctx, String account, String password) {
		ctx.getSharedPreferences("first_startup", 0).edit().putBoolean("is_first_startup", false).commit();
		ctx.getSharedPreferences("login_info", 0).edit().putString("account", account).putString("pwd", password).commit();
	}

	/** Signs the account up on the server, as another phone would have (an account that exists already is kept). */
	static void signUp(LocalServer server, String telephone, String password) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(server.getBaseUrl() + "/services/5/user/register").openConnection();
		c.setDoOutput(true);
		c.setRequestMethod("POST");
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream out = c.getOutputStream()) {
			out.write(("telephone=" + URLEncoder.encode(telephone, "UTF-8") + "&password=" + URLEncoder.encode(password, "UTF-8"))
					.getBytes(StandardCharsets.UTF_8));
		}
		System.out.println("=== sign up " + telephone + ": " + new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
	}
}
