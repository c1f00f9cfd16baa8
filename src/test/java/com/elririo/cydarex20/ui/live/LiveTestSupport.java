package com.elririo.cydarex20.ui.live;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elririo.cydarex20.AppRunner;
import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.StartApp;
import com.elririo.cydarex20.api.UserService;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.user.LoginResponse5;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.net.http.RequestParams;
import com.elririo.cydarex20.ui.main.TabMainActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import org.droidparts.bus.EventBus;
import org.robolectric.util.ReflectionHelpers;
import org.droidparts.bus.EventReceiver;
import org.junit.rules.ExternalResource;

import server.LocalServer;

/** What the live tests share: a signed-in user on the replacement server, the camera preview, the server's view. */
public final class LiveTestSupport {

	private LiveTestSupport() {
	}

	/**
	 * The replacement server and the app pointed at it, no one signed in, for each test (a JUnit rule); after the test
	 * the app's screens are closed and the server stopped. A test class takes its server and runner from it.
	 */
	public static final class ServerAndApp extends ExternalResource {
		public final LocalServer server = LocalServer.start();
		public final AppRunner runner = new AppRunner();

		@Override
		protected void before() {
			// the session lives in a static of the app, which outlives one test
			AppSession.getInstance().clearLoginInfo();
			runner.pointAt(server.getBaseUrl());
			ApiConfig.sessionToken = server.getBaseUrl();
		}

		@Override
		protected void after() {
			runner.close();
			server.stop();
		}

		/** A phone that keeps a new user's account: signs them up, saves the account and starts the app on its tabs. */
		public LoginResponse5 launchSignedUp(String telephone) {
			LoginResponse5 login = signUp(server, telephone, "secret1");
			StartApp.saveAccount(runner.app, telephone, "secret1");
			assertEquals(TabMainActivity.class, runner.launch().getClass());
			return login;
		}
	}

	/** Signs a new user up through the app's own register call, as the register screen does, and signs them in. */
	public static LoginResponse5 signIn(LocalServer server, String telephone, String password) {
		LoginResponse5 login = signUp(server, telephone, password);
		AppSession.getInstance().applyLogin(login);
		return login;
	}

	/** The same with the password every test user has. */
	public static LoginResponse5 signIn(LocalServer server, String telephone) {
		return signIn(server, telephone, "secret1");
	}

	/** Signs a new user up through the app's own register call (as another phone would) and leaves the session as it is. */
	public static LoginResponse5 signUp(LocalServer server, String telephone, String password) {
		ApiConfig.sessionToken = server.getBaseUrl();
		RequestParams p = new RequestParams();
		p.put("telephone", telephone);
		p.put("password", password);
		p.put("alias", "host" + telephone.substring(telephone.length() - 3));
		// the avatar every user picks when registering
		p.put("logo", server.getBaseUrl() + "/upload/avatar.jpg");
		Result<?> result = call("UserService.EVT_REGISTER", () -> UserService.register(p));
		assertEquals("RESULT_OK", result.getResult());
		return (LoginResponse5) result.getValue();
	}

	/** Runs one of the app's api calls and waits for the result it raises on the bus under that event. */
	public static Result<?> call(String event, Runnable request) {
		final AtomicReference<LogMessage> answer = new AtomicReference<LogMessage>();
		EventReceiver<Object> receiver = new EventReceiver<Object>() {
			@Override
			public void onEvent(String name, Object data) {
				answer.set((LogMessage) data);
			}
		};
		EventBus.registerReceiver(receiver, event);
		request.run();
		for (int i = 0; i < 500 && answer.get() == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			sleep(10);
		}
		EventBus.unregisterReceiver(receiver);
		return (Result<?>) answer.get().getData();
	}

	/** The system's "surface created" for the preview view under the container, as a device gives it once shown. */
	public static void surfaceReady(View container) {
		ViewGroup group = (ViewGroup) container;
		SurfaceView surface = (SurfaceView) group.getChildAt(group.getChildCount() - 1);
		SurfaceHolder holder = surface.getHolder();
		for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(holder);
		}
	}

	/** Posts to the server as the signed-in user and returns the envelope's value. */
	public static JSONObject post(LocalServer server, String path, String... keyValues) throws Exception {
		return postAs(server, AppSession.getInstance().getSessionToken(), path, keyValues);
	}

	/** Posts to the server as the user of the session token and returns the envelope's value. */
	public static JSONObject postAs(LocalServer server, String token, String path, String... keyValues) throws Exception {
		return (JSONObject) postValue(server, token, path, keyValues);
	}

	/** Posts to the server as the user of the session token and returns the envelope's value, whatever its kind. */
	public static Object postValue(LocalServer server, String token, String path, String... keyValues) throws Exception {
		JSONObject envelope = envelope(server, token, path, keyValues);
		assertEquals("RESULT_OK", envelope.getString("result"));
		return envelope.get("value");
	}

	/** Posts to the server as the user of the session token and returns the envelope's result code, refused or not. */
	public static String postResult(LocalServer server, String token, String path, String... keyValues) throws Exception {
		return envelope(server, token, path, keyValues).getString("result");
	}

	private static JSONObject envelope(LocalServer server, String token, String path, String... keyValues) throws Exception {
		StringBuilder body = new StringBuilder("session_token=" + token);
		for (int i = 0; i < keyValues.length; i += 2) {
			body.append('&').append(keyValues[i]).append('=').append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL(server.getBaseUrl() + path).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.toString().getBytes(StandardCharsets.UTF_8));
		}
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		try (InputStream in = c.getInputStream()) {
			byte[] b = new byte[4096];
			for (int n; (n = in.read(b)) > 0;) {
				buf.write(b, 0, n);
			}
		}
		return JSON.parseObject(new String(buf.toByteArray(), StandardCharsets.UTF_8));
	}

	/** Sets a user's balance in the server's Store: recharge is never confirmed, so only a test's own call gives one. */
	public static void setWealth(LocalServer server, long userId, int wealth) {
		Object store = ReflectionHelpers.getField(server, "store");
		synchronized (store) {
			ReflectionHelpers.<java.util.Map<Long, JSONObject>>getField(store, "users").get(userId).put("wealth", wealth);
		}
	}

	/** Runs the main looper (and lets the background calls answer) until the condition holds, at most 20 s. */
	public static void await(java.util.function.BooleanSupplier condition) {
		for (int i = 0; i < 2000 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idle();
		if (!condition.getAsBoolean()) {
			throw new AssertionError("the screen did not get there in 20 s");
		}
	}

	static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
