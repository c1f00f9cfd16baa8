package com.elririo.cydarex20.ui.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.easemob.chat.EMChatManager;
import com.elririo.cydarex20.AppRunner;
import com.elririo.cydarex20.AppSession;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.StartApp;
import com.elririo.cydarex20.custom.QKListView;
import com.elririo.cydarex20.manager.AccountManager;
import com.elririo.cydarex20.ui.live.LiveTestSupport;
import com.elririo.cydarex20.ui.main.TabMainActivity;
import com.elririo.cydarex20.ui.social.chat.ChatActivity;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.LocalServer;

/** A group's messages reach its members' phones, as the server keeps the group's members; a removed member's stop. */
@RunWith(RobolectricTestRunner.class)
public class GroupMessagesJobsTest {

	/** The name the app gives a new group: the picked fans' aliases. */
	private static final String GROUP = "host001,host002,";

	@Rule
	public final LiveTestSupport.ServerAndApp serverAndApp = new LiveTestSupport.ServerAndApp();
	private final LocalServer server = serverAndApp.server;
	private final AppRunner runner = serverAndApp.runner;

	@Test
	public void theCreatorsTextsReachEachMemberUntilRemoved() throws Exception {
		String[] fans = {"13900005001", "13900005002"};
		String[] tokens = {newPhone(fans[0]), newPhone(fans[1])};
		// the second fan, signed up last, is the one the creator removes later
		int removed = AppSession.getInstance().getCurrentUser().getId();
		String creator = newPhone("13900005003");
		for (String token : tokens) {
			LiveTestSupport.postAs(server, token, "/services/user/follow", "follow_user_id",
					String.valueOf(AppSession.getInstance().getCurrentUser().getId()));
		}
		runner.start(new Intent(runner.app, ContactGroupLvActivity.class));
		Activity create = runner.click(R.id.tv_title_right);
		ListView picks = ((QKListView) create.findViewById(R.id.lv_contacts)).getRefreshableView();
		for (int i = 0; i < 2; i++) {
			picks.getAdapter().getView(picks.getHeaderViewsCount() + i, null, picks).findViewById(R.id.ck_select)
					.performClick();
		}
		Activity chat = runner.click(R.id.tv_title_right);
		send(chat, "hello all");
		send(chat, "film at 8");

		for (String fan : fans) {
			List<String> row = messageTab(fan);
			assertTrue(row.toString(), row.contains(GROUP) && row.contains("2") && row.contains("film at 8"));
			List<String> texts = openRow(GROUP);
			assertTrue(texts.indexOf("hello all") >= 0 && texts.indexOf("hello all") < texts.indexOf("film at 8"));
		}

		long id = ((JSONArray) LiveTestSupport.postValue(server, creator, "/services/5/my/group")).getJSONObject(0)
				.getLongValue("id");
		LiveTestSupport.postAs(server, creator, "/services/5/group/leave", "groupId", String.valueOf(id), "userId",
				String.valueOf(removed));
		messageTab("13900005003");
		openRow(GROUP);
		send(runner.current(), "bye");
		assertTrue(messageTab(fans[0]).contains("bye"));
		List<String> after = messageTab(fans[1]);
		assertTrue(after.contains("film at 8") && !after.contains("bye"));
	}

	private void send(Activity chat, String text) {
		((EditText) chat.findViewById(R.id.edt_input)).setText(text);
		runner.click(R.id.btn_send);
	}

	/** A new user on a new phone: signed up on the server and to the chat, with no chats yet; returns the session. */
	private String newPhone(String telephone) {
		LiveTestSupport.signIn(server, telephone);
		AccountManager.getInstance().login(String.valueOf(AppSession.getInstance().getCurrentUser().getId()), "secret1");
		EMChatManager.getInstance().getAllConversations().clear();
		return AppSession.getInstance().getSessionToken();
	}

	/** The app started on the user's phone (the saved account logs in to the server and the chat), on its message tab. */
	private List<String> messageTab(String telephone) {
		runner.close();
		AccountManager.getInstance().logout();
		AppSession.getInstance().clearLoginInfo();
		runner.pointAt(server.getBaseUrl());
		StartApp.saveAccount(runner.app, telephone, "secret1");
		assertEquals(TabMainActivity.class, runner.launch().getClass());
		runner.click(R.id.ll_chat);
		return runner.texts();
	}

	/** Opens the message tab's row of that name, scrolled to as a finger would. */
	private List<String> openRow(String name) {
		ListView list = (ListView) runner.current().findViewById(R.id.lvMessage);
		for (int p = 0; p < list.getCount(); p++) {
			list.setSelection(p);
			runner.follow();
			View row = list.getChildAt(p - list.getFirstVisiblePosition());
			if (name.equals(((TextView) row.findViewById(R.id.tv_name)).getText().toString())) {
				list.performItemClick(row, p, 0);
				break;
			}
		}
		assertTrue(runner.follow() instanceof ChatActivity);
		return runner.texts();
	}
}
