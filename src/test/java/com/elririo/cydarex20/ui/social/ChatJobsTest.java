package com.elririo.cydarex20.ui.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.elririo.cydarex20.AppRunner;
import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.api.UserService;
import com.elririo.cydarex20.bean.common.Result;
import com.elririo.cydarex20.bean.user.LoginResponse5;
import com.elririo.cydarex20.event.LogMessage;
import com.elririo.cydarex20.net.ApiConfig;
import com.elririo.cydarex20.net.http.RequestParams;
import com.elririo.cydarex20.ui.social.chat.ChatActivity;

import java.util.concurrent.atomic.AtomicReference;

import org.droidparts.bus.EventBus;
import org.droidparts.bus.EventReceiver;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.LocalServer;

/** Chat one to one on the Easemob replacement, from a user signed up on the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {

	private LocalServer server;
	private AppRunner runner;
	private LoginResponse5 me;

	@Before
	public void setUp() {
		server = LocalServer.start();
		runner = new AppRunner();
		me = signUp("13900001111", "secret12");
	}

	@After
	public void tearDown() {
		runner.close();
		server.stop();
	}

	@Test
	public void sendsTextToAUserAndKeepsSendOffForAnEmptyMessage() {
		Activity chat = runner.start(new Intent(runner.app, ChatActivity.class).putExtra("userId", 777)
				.putExtra("alias", "bob").putExtra("logo", ""));
		assertFalse(chat.findViewById(R.id.btn_send).isEnabled());

		((EditText) chat.findViewById(R.id.edt_input)).setText("hello bob");
		assertTrue(chat.findViewById(R.id.btn_send).isEnabled());
		runner.click(R.id.btn_send);

		EMMessage sent = EMChatManager.getInstance().getConversation("777").getLastMessage();
		assertEquals("hello bob", ((TextMessageBody) sent.getBody()).getMessage());
		assertEquals("777", sent.getTo());
		assertEquals("", ((EditText) chat.findViewById(R.id.edt_input)).getText().toString());
		assertTrue(runner.texts().contains("hello bob"));
	}

	@Test
	public void refusesAChatWithOneself() {
		runner.start(new Intent(runner.app, ChatActivity.class)
				.putExtra("userId", AppSession.getInstance().getCurrentUser().getId()).putExtra("alias", "me"));
		assertEquals("自己不能跟自己聊天！", ShadowToast.getTextOfLatestToast());
		// the chat closes itself at once, so it is not on screen
		assertFalse(runner.current() instanceof ChatActivity);
	}

	/** Points the API at the server and signs a new user up through the app's own register call. */
	private LoginResponse5 signUp(String telephone, String password) {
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
		UserService.register(p);
		for (int i = 0; i < 500 && answer.get() == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		EventBus.unregisterReceiver(receiver);
		Result<?> result = (Result<?>) answer.get().getData();
		assertEquals("RESULT_OK", result.getResult());
		LoginResponse5 login = (LoginResponse5) result.getValue();
		AppSession.getInstance().applyLogin(login);
		return login;
	}
}
