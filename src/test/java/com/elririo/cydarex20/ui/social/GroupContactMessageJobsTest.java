package com.elririo.cydarex20.ui.social;

import static com.elririo.cydarex20.ui.live.LiveTestSupport.postAs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.elririo.cydarex20.AppRunner;
import com.elririo.cydarex20.R;
import com.elririo.cydarex20.TelService;
import com.elririo.cydarex20.bean.message.MessageItem;
import com.elririo.cydarex20.bean.social.Group;
import com.elririo.cydarex20.custom.QKListView;
import com.elririo.cydarex20.ui.discovery.search.SearchActivity;
import com.elririo.cydarex20.ui.group.GroupInfoActivity;
import com.elririo.cydarex20.ui.live.LiveTestSupport;
import com.elririo.cydarex20.ui.message.messageContact.ContactList;
import com.elririo.cydarex20.ui.message.messageContact.TelContactActivity;
import com.elririo.cydarex20.ui.tabfour.Tab4Fragment;

import java.util.ArrayList;
import java.util.Set;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.LocalServer;

/** A group found by the plaza search, an SMS invite to a phone contact, the message tab's rows. */
@RunWith(RobolectricTestRunner.class)
public class GroupContactMessageJobsTest {

	@Rule
	public final LiveTestSupport.ServerAndApp serverAndApp = new LiveTestSupport.ServerAndApp();
	private final LocalServer server = serverAndApp.server;
	private final AppRunner runner = serverAndApp.runner;

	@Before
	public void setUp() {
		serverAndApp.launchSignedUp("13800139601");
	}

	@Test
	public void aGroupFoundJoinsAndOpensItsInfo() throws Exception {
		String other = LiveTestSupport.signUp(server, "13800139602", "secret2").getSession_token();
		postAs(server, other, "/services/5/group/create", "name", "film club");
		runner.start(new Intent(runner.app, SearchActivity.class));
		runner.click(R.id.rb_group);
		((EditText) runner.current().findViewById(R.id.edt_search)).setText("film");
		runner.click(R.id.btn_search);
		ListView groups = ((QKListView) runner.current().findViewById(R.id.lv_group)).getRefreshableView();
		int row = groups.getHeaderViewsCount();
		View view = groups.getAdapter().getView(row, null, groups);
		view.findViewById(R.id.tv_state).performClick();
		runner.follow();
		assertTrue(((Group) groups.getAdapter().getItem(row)).isJoined());

		view.performClick();
		runner.follow();
		assertEquals(GroupInfoActivity.class, runner.current().getClass());
	}

	@Test
	public void anSmsInviteGoesToTheContactsNumber() {
		ContactList ann = new ContactList();
		ann.mContactsName = "Ann";
		ann.mContactsNumber = "13912345678";
		TelService.contactList = new ArrayList<ContactList>();
		TelService.contactList.add(ann);
		try {
			runner.start(new Intent(runner.app, TelContactActivity.class));
			ListView contacts = (ListView) runner.current().findViewById(R.id.lv_contacts);
			// the followed section's header, the invite section's header, then Ann
			contacts.getAdapter().getView(2, null, contacts).findViewById(R.id.tv_invite).performClick();
			runner.follow();
			Intent sms = runner.otherIntents().get(runner.otherIntents().size() - 1);
			assertEquals(Intent.ACTION_SENDTO, sms.getAction());
			assertEquals("smsto:13912345678", sms.getDataString());
		} finally {
			TelService.contactList = new ArrayList<ContactList>();
		}
	}

	@Test
	public void messageRowsOfOneTimeStayApartInTimeOrder() {
		Set<MessageItem> rows = new Tab4Fragment().userSet;
		long now = System.currentTimeMillis();
		rows.add(new MessageItem(MessageItem.SysGtMsg, 1, now - 3000));
		rows.add(new MessageItem(MessageItem.SysDtMsg, 2, now - 3000));
		rows.add(new MessageItem(MessageItem.SystemMsg, 3, now));
		assertEquals(3, rows.size());
		assertEquals(MessageItem.SystemMsg, rows.iterator().next().getChatType());
	}
}
