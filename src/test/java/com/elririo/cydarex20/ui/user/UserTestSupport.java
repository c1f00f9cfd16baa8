package com.elririo.cydarex20.ui.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elririo.cydarex20.AppRunner;
import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.UserService;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.user.LoginResponse5;
import com.elririo.cydarex20.custom.QKNGridView;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.net.http.RequestParams;
import com.elririo.cydarex20.ui.common.PickPicturePopu;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import org.droidparts.bus.EventBus;
import org.droidparts.bus.EventReceiver;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.LocalServer;

/** What the account tests share: a signed-up user on the replacement server, the server's view, popups and toasts. */
final class UserTestSupport {

	private UserTestSupport() {
	}

	/** Points the API at the server and signs a new user up through the app's own register call. */
	static LoginResponse5 signUp(LocalServer server, String telephone, String password) {
		ApiConfig.sessionToken = server.getBaseUrl();
		final AtomicReference<LogMessage> answer = new AtomicReference<LogMessage>();
		EventReceiver<Object> receiver = new EventReceiver<Object>() {
			@Override
			public void onEvent(String name, Object data) {
				answer.set((LogMessage) data);
			}
		};
		EventBus.registerReceiver(receiver, "UserService.EVT_REGISTER");
		RequestParams p = new RequestParams();
		p.put("telephone", telephone);
		p.put("password", password);
		p.put("alias", "u" + telephone.substring(telephone.length() - 4));
		// the avatar every user picks when registering
		p.put("logo", server.getBaseUrl() + "/upload/avatar.jpg");
		UserService.register(p);
		for (int i = 0; i < 500 && answer.get() == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			sleep(10);
		}
		EventBus.unregisterReceiver(receiver);
		Result<?> result = (Result<?>) answer.get().getData();
		assertEquals("RESULT_OK", result.getResult());
		LoginResponse5 login = (LoginResponse5) result.getValue();
		AppSession.getInstance().applyLogin(login);
		return login;
	}

	/** Posts to the server as the signed-in user and returns the envelope. */
	static JSONObject post(LocalServer server, String path, String... keyValues) throws Exception {
		StringBuilder body = new StringBuilder("session_token=" + AppSession.getInstance().getSessionToken());
		for (int i = 0; i < keyValues.length; i += 2)
			body.append('&').append(keyValues[i]).append('=').append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
		HttpURLConnection c = (HttpURLConnection) new URL(server.getBaseUrl() + path).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.toString().getBytes(StandardCharsets.UTF_8));
		}
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		try (InputStream in = c.getInputStream()) {
			byte[] b = new byte[4096];
			for (int n; (n = in.read(b)) > 0;)
				buf.write(b, 0, n);
		}
		return JSON.parseObject(new String(buf.toByteArray(), StandardCharsets.UTF_8));
	}

	/** The value of the signed-in user's own profile on the server. */
	static JSONObject myInfo(LocalServer server) throws Exception {
		return post(server, "/services/5/my/info/v2").getJSONObject("value");
	}

	/** Clicks the view of the popup shown last. */
	static void clickInPopup(int id) {
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		View v = popup.getContentView().findViewById(id);
		v.performClick();
	}

	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Picks the avatar as a user does with the camera: the popup's camera entry, a photo taken, the upload. */
	static void pickAvatar(AppRunner runner, Activity a) throws Exception {
		a.findViewById(R.id.ci_profile).performClick();
		runner.follow();
		clickInPopup(R.id.btn_camera);
		runner.follow();
		Intent capture = runner.otherIntents().get(runner.otherIntents().size() - 1);
		File photo = new File(PickPicturePopu.photoPath);
		photo.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(a).receiveResult(capture, Activity.RESULT_OK, null);
		runner.follow();
	}

	/** Clicks the view of the first cell of a pull-to-refresh grid, as a tap on it does. */
	static void clickFirstCell(Activity a, int gridId, int viewId) {
		GridView grid = ((QKNGridView) a.findViewById(gridId)).getRefreshableView();
		View cell = grid.getAdapter().getView(0, null, grid);
		cell.findViewById(viewId).performClick();
	}

	static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
