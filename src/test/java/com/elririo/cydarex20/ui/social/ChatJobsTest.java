package com.elririo.cydarex20.ui.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.elririo.cydarex20.AppRunner;
import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.bean.user.LoginResponse5;
import com.elririo.cydarex20.ui.live.LiveTestSupport;
import com.elririo.cydarex20.ui.social.chat.ChatActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.LocalServer;

/** Chat one to one on the Easemob replacement, from a user signed up on the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {

	@Rule
	public final LiveTestSupport.ServerAndApp serverAndApp = new LiveTestSupport.ServerAndApp();
	private final LocalServer server = serverAndApp.server;
	private final AppRunner runner = serverAndApp.runner;
	private LoginResponse5 me;

	@Before
	public void setUp() {
		me = LiveTestSupport.signIn(server, "13900001111", "secret12");
	}

	@Test
	public void sendsTextToAUserAndKeepsSendOffForAnEmptyMessage() {
		Activity chat = runner.start(new Intent(runner.app, ChatActivity.class).putExtra("userId", 777)
				.putExtra("alias", "bob").putExtra("logo", ""));
		assertFalse(chat.findViewById(R.id.btn_send).isEnabled());
		// the group chat's menu (清空记录 / 退出该群) is not the one-to-one chat's
		assertFalse(chat.findViewById(R.id.ll_pop).isShown());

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
}
