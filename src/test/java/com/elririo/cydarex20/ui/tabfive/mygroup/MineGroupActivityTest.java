package com.elririo.cydarex20.ui.tabfive.mygroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.elririo.cydarex20.AppRunner;
import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.UserService;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.user.LoginResponse5;
import com.elririo.cydarex20.custom.QKListView;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.net.http.RequestParams;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import org.droidparts.bus.EventBus;
import org.droidparts.bus.EventReceiver;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.LocalServer;

/**
 * "My groups" is built on the libraries' stand-ins: its views are injected (droidparts activity and row holders),
 * the group list arrives as a bus event, the rows show in the pull-to-refresh list, and a pull loads it again.
 */
@RunWith(RobolectricTestRunner.class)
public class MineGroupActivityTest {
	private final LocalServer server = LocalServer.start();
	private final AppRunner runner = new AppRunner();

	@After
	public void stop() {
		server.stop();
	}

	@Test
	public void showsTheGroupsAndReloadsThemOnPull() throws Exception {
		signUp("13800000731");
		MineGroupActivity activity = (MineGroupActivity) runner.start(new Intent(runner.app, MineGroupActivity.class));
		assertEquals("我的群组", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
		ListView list = ((QKListView) activity.findViewById(R.id.lv_my_group)).getRefreshableView();
		// no group yet: only the create-group entry
		assertEquals(1, list.getAdapter().getCount());

		createGroup("Book club");
		pullDown(activity.findViewById(R.id.lv_my_group));
		runner.follow();
		assertEquals(2, list.getAdapter().getCount());
		assertTrue(runner.texts().contains("Book club"));
		assertFalse(((QKListView) activity.findViewById(R.id.lv_my_group)).isRefreshing());
		assertFalse(activity.isFinishing());
	}

	private void signUp(String telephone) throws InterruptedException {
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
		p.put("password", "secret1");
		p.put("alias", "reader");
		UserService.register(p);
		for (int i = 0; i < 500 && answer.get() == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		EventBus.unregisterReceiver(receiver);
		AppSession.getInstance().applyLogin((LoginResponse5) ((Result<?>) answer.get().getData()).getValue());
	}

	private void createGroup(String name) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(server.getBaseUrl() + "/services/5/group/create").openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream out = c.getOutputStream()) {
			out.write(("session_token=" + AppSession.getInstance().getSessionToken() + "&name=" + name.replace(' ', '+'))
					.getBytes(StandardCharsets.UTF_8));
		}
		assertEquals(200, c.getResponseCode());
	}

	/** A finger drags the list down from its top and lets go. */
	private static void pullDown(android.view.View view) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int i = 1; i <= 20; i++)
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, 10 + i * 30, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 100, 610, 0));
	}
}
